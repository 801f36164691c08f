// Stand-in for the ad SDK's interstitial listener: not the real SDK; the methods AdDispatcher overrides.
package com.qq.e.ads.interstitial2

import com.qq.e.comm.util.AdError

interface UnifiedInterstitialADListener {
    fun onADReceive()

    fun onVideoCached()

    fun onNoAD(adError: AdError?)

    fun onADOpened()

    fun onADExposure()

    fun onADClicked()

    fun onADLeftApplication()

    fun onADClosed()

    fun onRenderSuccess()

    fun onRenderFail()
}
