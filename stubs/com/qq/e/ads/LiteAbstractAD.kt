// Stand-in for the ad SDK's base ad: not the real SDK; no bidding, and a request id it makes.
package com.qq.e.ads

import java.util.UUID

open class LiteAbstractAD {
    val ecpm: Int = 0

    val extraInfo: Map<String, Any?>? = mapOf("request_id" to UUID.randomUUID().toString())
}
