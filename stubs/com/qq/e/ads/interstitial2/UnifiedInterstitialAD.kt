// Stand-in for the ad SDK's interstitial ad: not the real SDK; it shows one plain view over the activity.
package com.qq.e.ads.interstitial2

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.comm.util.AdError

class UnifiedInterstitialAD(
    private val activity: Activity,
    private val posId: String,
    private val listener: UnifiedInterstitialADListener
) : LiteAbstractAD() {
    /**
     * Answers at once on the calling thread, while the SDK loads over the network and calls back
     * later.
     */
    fun loadAD() {
        if (posId.isBlank()) {
            listener.onNoAD(AdError(400, "posId is blank"))
        } else {
            listener.onADReceive()
        }
    }

    fun show(activity: Activity?) {
        present(activity, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun showFullScreenAD(activity: Activity?) {
        present(activity, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun destroy() {
        removeAdView()
    }

    // A null host falls back to the activity the ad was made with.
    private fun present(host: Activity?, size: Int) {
        val parent = (host ?: activity).findViewById<ViewGroup>(android.R.id.content)!!
        showAdView(parent, size, "Close", Color.rgb(0x1E, 0x5A, 0x96), listener::onADClicked, listener::onADClosed)
        listener.onADOpened()
        listener.onADExposure()
    }
}
