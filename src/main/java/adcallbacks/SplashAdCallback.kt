/*
 * Receives the events of one splash ad request, each tagged with platform, slot id and request id.
 * SplashLoader passes this listener to AdDispatcher, which delivers the events.
 */
package adcallbacks

import adplatforms.AdPlatform

interface SplashAdCallback {
    fun onSuccess(platform: AdPlatform, slotId: String, requestId: String)

    fun onAdShow(platform: AdPlatform, slotId: String, requestId: String)

    fun onAdClick(platform: AdPlatform, slotId: String, requestId: String)

    fun onAdClose(platform: AdPlatform, slotId: String, requestId: String)

    fun onEcpm(platform: AdPlatform, slotId: String, requestId: String, ecpm: String, extra: String)

    fun onFail(platform: AdPlatform, slotId: String, requestId: String, code: Int?, msg: String?)
}
