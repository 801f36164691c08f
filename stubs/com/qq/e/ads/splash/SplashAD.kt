// Stand-in for the ad SDK's splash ad: not the real SDK; it shows one plain view.
package com.qq.e.ads.splash

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.qq.e.ads.LiteAbstractAD
import com.qq.e.comm.util.AdError

class SplashAD(
    private val activity: Activity,
    private val posId: String,
    private val listener: SplashADListener
) : LiteAbstractAD() {
    private var adView: View? = null

    fun fetchFullScreenAdOnly() {
        if (posId.isBlank()) {
            listener.onNoAD(AdError(400, "posId is blank"))
        } else {
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L)
        }
    }

    // A null container falls back to the content view of the activity the ad was made with.
    fun showFullScreenAd(container: ViewGroup?) {
        removeAdView()
        val parent = container
            ?: activity.findViewById<ViewGroup>(android.R.id.content)
            ?: activity.window.decorView as ViewGroup
        val context = parent.context
        val padding = (48 * context.resources.displayMetrics.density).toInt()
        val label = TextView(context)
        label.text = "Ad"
        label.textSize = 24f
        label.setTextColor(Color.WHITE)
        label.gravity = Gravity.CENTER
        val skip = TextView(context)
        skip.text = "Skip"
        skip.textSize = 16f
        skip.setTextColor(Color.BLACK)
        skip.setBackgroundColor(Color.WHITE)
        skip.setPadding(padding / 4, padding / 8, padding / 4, padding / 8)
        skip.setOnClickListener {
            removeAdView()
            listener.onADDismissed()
        }
        val view = FrameLayout(context)
        view.setBackgroundColor(Color.rgb(0x96, 0x3C, 0x1E))
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        view.addView(label, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        view.addView(skip, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.END))
        view.setOnClickListener { listener.onADClicked() }
        parent.addView(view, ViewGroup.LayoutParams(match, match))
        adView = view
        listener.onADPresent()
        listener.onADExposure()
    }

    private fun removeAdView() {
        val view = adView ?: return
        adView = null
        (view.parent as ViewGroup?)?.removeView(view)
    }
}
