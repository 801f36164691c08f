// Stand-in for the ad SDK's interstitial ad: not the real SDK; it shows one plain view over the activity.
package com.qq.e.ads.interstitial2

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.comm.util.AdError

class UnifiedInterstitialAD(
    private val activity: Activity,
    private val posId: String,
    private val listener: UnifiedInterstitialADListener
) : LiteAbstractAD() {
    private var adView: View? = null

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
        removeAdView()
        val target = host ?: activity
        val parent = target.findViewById<ViewGroup>(android.R.id.content) ?: target.window.decorView as ViewGroup
        val padding = (48 * target.resources.displayMetrics.density).toInt()
        val label = TextView(target)
        label.text = "Ad"
        label.textSize = 24f
        label.setTextColor(Color.WHITE)
        label.gravity = Gravity.CENTER
        label.setPadding(padding, padding, padding, padding)
        val close = TextView(target)
        close.text = "Close"
        close.textSize = 16f
        close.setTextColor(Color.BLACK)
        close.setBackgroundColor(Color.WHITE)
        close.setPadding(padding / 4, padding / 8, padding / 4, padding / 8)
        close.setOnClickListener {
            removeAdView()
            listener.onADClosed()
        }
        val view = FrameLayout(target)
        view.setBackgroundColor(Color.rgb(0x1E, 0x5A, 0x96))
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        view.addView(label, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        view.addView(close, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.END))
        view.setOnClickListener { listener.onADClicked() }
        parent.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        adView = view
        listener.onADOpened()
        listener.onADExposure()
    }

    private fun removeAdView() {
        val view = adView ?: return
        adView = null
        (view.parent as ViewGroup?)?.removeView(view)
    }
}
