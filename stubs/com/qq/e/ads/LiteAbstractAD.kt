// Stand-in for the ad SDK's base ad: not the real SDK; no bidding, a request id it makes, one plain ad view.
package com.qq.e.ads

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.util.UUID

open class LiteAbstractAD {
    /**
     * Always 0, while the SDK's ad reports the price its server set.
     */
    val ecpm: Int = 0

    val extraInfo: Map<String, Any?>? = mapOf("request_id" to UUID.randomUUID().toString())

    private var adView: View? = null

    // Puts one plain ad view into parent: a click on it calls onClick, a click on its close view
    // removes it and calls onClose.
    protected fun showAdView(parent: ViewGroup, size: Int, closeWord: String, colour: Int, onClick: () -> Unit, onClose: () -> Unit) {
        removeAdView()
        val context = parent.context
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        val label = TextView(context)
        label.text = "Ad"
        label.textSize = 24f
        label.setTextColor(Color.WHITE)
        label.setPadding(96, 96, 96, 96)
        val close = TextView(context)
        close.text = closeWord
        close.textSize = 16f
        close.setTextColor(Color.BLACK)
        close.setBackgroundColor(Color.WHITE)
        close.setOnClickListener {
            removeAdView()
            onClose()
        }
        val view = FrameLayout(context)
        view.setBackgroundColor(colour)
        view.addView(label, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        view.addView(close, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.END))
        view.setOnClickListener { onClick() }
        parent.addView(view, FrameLayout.LayoutParams(size, size, Gravity.CENTER))
        adView = view
    }

    protected fun removeAdView() {
        val view = adView ?: return
        adView = null
        (view.parent as ViewGroup?)?.removeView(view)
    }
}
