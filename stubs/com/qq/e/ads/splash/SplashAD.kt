// Stand-in for the ad SDK's splash ad: not the real SDK; it shows one plain view.
package com.qq.e.ads.splash

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.comm.util.AdError

class SplashAD(
    private val activity: Activity,
    private val posId: String,
    private val listener: SplashADListener
) : LiteAbstractAD() {
    /**
     * Calls back at once with an expiry 30 minutes ahead, while the SDK fetches over the network
     * first.
     */
    fun fetchFullScreenAdOnly() {
        if (posId.isBlank()) {
            listener.onNoAD(AdError(400, "posId is blank"))
        } else {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L)
        }
    }

    // A null container falls back to the content view of the activity the ad was made with.
    fun showFullScreenAd(container: ViewGroup?) {
        val parent = container ?: activity.findViewById(android.R.id.content)!!
        showAdView(parent, ViewGroup.LayoutParams.MATCH_PARENT, "Skip", Color.rgb(0x96, 0x3C, 0x1E),
            listener::onADClicked, listener::onADDismissed)
        listener.onADPresent()
        listener.onADExposure()
    }
}
