/*
 * Loads one interstitial ad for an activity and reports its failure once. load() creates the
 * platform ad with an AdDispatcher tied to this loader, keeps it, then loads; fail() reports to
 * the optional listener, runs onFinish and drops the ad.
 */
package interstitialads

import adcallbacks.InterstitialAdCallback
import adplatforms.AdPlatform
import android.app.Activity
import app.ads.dispatch.AdDispatcher
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD

class InterstitialLoader(
    private val activity: Activity,
    val posId: String,
    private val requestId: String,
    private val listener: InterstitialAdCallback?,
    val fullScreen: Boolean,
    private val onFinish: () -> Unit
) {
    var interstitialAd: UnifiedInterstitialAD? = null

    /**
     * Set only by fail and never reset, so a loader that has failed stays silent on later
     * failures, even after another load.
     */
    private var done = false

    fun load() {
        val ad = UnifiedInterstitialAD(activity, posId, AdDispatcher(this, activity, listener, requestId, 2))
        // Kept before loading: the dispatcher shows the ad only while the loader holds it.
        interstitialAd = ad
        ad.loadAD()
    }

    // Reports the failure and finishes at most once, then drops the ad.
    fun fail(code: Int?, msg: String?) {
        if (!done) {
            done = true
            listener?.onFail(AdPlatform.GDT, posId, requestId, code, msg)
            onFinish()
            interstitialAd = null
        }
    }
}
