// Stand-in for the ad SDK's splash listener: not the real SDK; the methods AdDispatcher overrides.
package com.qq.e.ads.splash

import com.qq.e.comm.util.AdError

interface SplashADListener {
    fun onADDismissed()

    fun onNoAD(adError: AdError?)

    fun onADPresent()

    fun onADClicked()

    fun onADTick(millisUntilFinished: Long)

    fun onADExposure()

    fun onADLoaded(expireTimestamp: Long)
}
