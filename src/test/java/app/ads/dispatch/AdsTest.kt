/*
 * Runs both ad loaders under Robolectric with a recording callback and checks the order of events,
 * where the ad view is placed and removed, and that failure and finish happen once per loader.
 * Some tests build extra AdDispatcher instances around an existing loader to deliver platform
 * callbacks by hand.
 */
package app.ads.dispatch

import adcallbacks.InterstitialAdCallback
import adcallbacks.SplashAdCallback
import adplatforms.AdPlatform
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.comm.util.AdError
import interstitialads.InterstitialLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import splashads.SplashLoader

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * Records each event name, with the ecpm value appended, and each distinct id/request pair;
     * finished counts onFinish calls.
     */
    private class Rec : SplashAdCallback, InterstitialAdCallback {
        val events = mutableListOf<String>()
        val ids = mutableSetOf<String>()
        var extra: String? = null
        var finished = 0
        private fun add(e: String, id: String, req: String) { events += e; ids += "$id/$req" }
        override fun onSuccess(platform: AdPlatform, slotId: String, requestId: String) = add("success", slotId, requestId)
        override fun onAdShow(platform: AdPlatform, slotId: String, requestId: String) = add("show", slotId, requestId)
        override fun onAdClick(platform: AdPlatform, slotId: String, requestId: String) = add("click", slotId, requestId)
        override fun onAdClose(platform: AdPlatform, slotId: String, requestId: String) = add("close", slotId, requestId)
        override fun onEcpm(platform: AdPlatform, slotId: String, requestId: String, ecpm: String, extra: String) {
            add("ecpm:$ecpm", slotId, requestId); this.extra = extra
        }
        override fun onFail(platform: AdPlatform, slotId: String, requestId: String, code: Int?, msg: String?) =
            add("fail:$code", slotId, requestId)
    }

    /**
     * A started activity, so views can be attached to its content.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content get() = activity.findViewById<ViewGroup>(android.R.id.content)!!

    /**
     * Throws NoSuchElementException if no child has the text, and ClassCastException if a child is
     * not a TextView.
     */
    private fun child(g: ViewGroup, text: String): View =
        (0 until g.childCount).map(g::getChildAt).first { (it as TextView).text == text }

    @Test
    fun splashShowsInContainerClicksAndSkips() {
        val rec = Rec()
        val container = FrameLayout(activity).also(activity::setContentView)
        val loader = SplashLoader(activity, "slot", "req", rec, container) { rec.finished++ }
        loader.load()
        // A splash ad reports success, then show, then an ecpm of 0, all during load().
        assertEquals(listOf("success", "show", "ecpm:0"), rec.events)
        assertNotEquals("null", rec.extra)
        assertEquals(1, container.childCount)
        val ad = container.getChildAt(0) as ViewGroup
        ad.performClick()
        // The skip button is a TextView child of the ad view; clicking it closes the ad, empties
        // the container and clears splashAd.
        child(ad, "Skip").performClick()
        assertEquals(listOf("success", "show", "ecpm:0", "click", "close"), rec.events)
        assertEquals(setOf("slot/req"), rec.ids)
        assertEquals(0, container.childCount)
        assertNull(loader.splashAd)
    }

    @Test
    fun splashBlankSlotFailsAndFinishesOnce() {
        val rec = Rec()
        val container = FrameLayout(activity).also(activity::setContentView)
        // A blank slot id fails with code 400 and leaves splashAd null right after load().
        val loader = SplashLoader(activity, " ", "req", rec, container) { rec.finished++ }
        loader.load()
        assertNull(loader.splashAd)
        // A second load and a second dispatcher's failure must add no event and no extra finish.
        loader.load()
        AdDispatcher(rec, loader, "req", container, 3).onNoAD(AdError(500, "again"))
        assertEquals(listOf("fail:400"), rec.events)
        assertEquals(setOf(" /req"), rec.ids)
        assertEquals(1, rec.finished)
        assertEquals(0, container.childCount)
    }

    @Test
    fun interstitialShowsAsLoaderSaysClicksAndCloses() {
        // Each pair is the fullScreen flag and the width and height the ad view must have.
        for ((fullScreen, size) in listOf(true to ViewGroup.LayoutParams.MATCH_PARENT, false to ViewGroup.LayoutParams.WRAP_CONTENT)) {
            val rec = Rec()
            // The ad is added to the activity's content view, so the count is taken on each pass.
            val before = content.childCount
            val loader = InterstitialLoader(activity, "pos", "req", rec, fullScreen) { rec.finished++ }
            loader.load()
            // Interstitial order differs from splash: show, then ecpm, then success.
            assertEquals(listOf("show", "ecpm:0", "success"), rec.events)
            assertNotEquals("null", rec.extra)
            assertEquals(before + 1, content.childCount)
            val ad = content.getChildAt(before) as ViewGroup
            assertEquals(size, ad.layoutParams.width)
            assertEquals(size, ad.layoutParams.height)
            ad.performClick()
            // Without the button, only destroy() removes the view.
            if (fullScreen) child(ad, "Close").performClick() else AdDispatcher(loader, activity, rec, "req", 2).onADClosed()
            // Either way the ad is closed, unlinked from the loader and removed from its parent.
            assertEquals(listOf("show", "ecpm:0", "success", "click", "close"), rec.events)
            assertEquals(setOf("pos/req"), rec.ids)
            assertNull(loader.interstitialAd)
            assertNull(ad.parent)
        }
    }

    @Test
    fun interstitialBlankPosAndRenderFailFailOnce() {
        val blank = Rec()
        val blankLoader = InterstitialLoader(activity, "", "req", blank, true) { blank.finished++ }
        blankLoader.load()
        // An empty position must yield a single fail:400 and one finish, even with a further
        // failure through another dispatcher.
        AdDispatcher(blankLoader, activity, blank, "req", 2).onNoAD(AdError(400, "again"))
        assertEquals(listOf("fail:400"), blank.events)
        assertEquals(1, blank.finished)
        assertNull(blankLoader.interstitialAd)

        val rec = Rec()
        val loader = InterstitialLoader(activity, "pos", "req", rec, false) { rec.finished++ }
        loader.load()
        // Drops the load events so that only the render failure is checked.
        rec.events.clear()
        val dispatcher = AdDispatcher(loader, activity, rec, "req", 2)
        // Two render failures give one fail with code 0 and one finish.
        dispatcher.onRenderFail()
        dispatcher.onRenderFail()
        assertEquals(listOf("fail:0"), rec.events)
        assertEquals(1, rec.finished)
        assertNull(loader.interstitialAd)
    }
}
