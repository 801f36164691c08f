/*
 * Receives the events of one interstitial ad request, each tagged with platform, position id and
 * request id. InterstitialLoader reports failures here at most once and also hands this listener
 * to AdDispatcher.
 */
package adcallbacks

import adplatforms.AdPlatform

interface InterstitialAdCallback {
    fun onSuccess(platform: AdPlatform, posId: String, requestId: String)

    fun onAdShow(platform: AdPlatform, posId: String, requestId: String)

    fun onAdClick(platform: AdPlatform, posId: String, requestId: String)

    fun onAdClose(platform: AdPlatform, posId: String, requestId: String)

    fun onEcpm(platform: AdPlatform, posId: String, requestId: String, ecpm: String, extra: String)

    fun onFail(platform: AdPlatform, posId: String, requestId: String, code: Int?, msg: String?)
}
