/*
 * Fetches one full-screen splash ad into a container, with an AdDispatcher built from the
 * listener, this loader, the request id and the container.
 */
package splashads

import adcallbacks.SplashAdCallback
import android.app.Activity
import android.view.ViewGroup
import app.ads.dispatch.AdDispatcher
import com.qq.e.ads.splash.SplashAD

class SplashLoader(
    private val activity: Activity,
    val slotId: String,
    val requestId: String,
    val listener: SplashAdCallback?,
    private val container: ViewGroup,
    val onFinish: () -> Unit
) {
    /**
     * The tests expect one failure and one finish per loader, even when load runs again or a
     * second dispatcher reports.
     */
    var done = false

    var splashAd: SplashAD? = null

    fun load() {
        val ad = SplashAD(activity, slotId, AdDispatcher(listener, this, requestId, container, 3))
        // Kept before fetching: the dispatcher shows the ad only while the loader holds it.
        splashAd = ad
        ad.fetchFullScreenAdOnly()
    }
}
