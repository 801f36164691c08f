// Stand-in for the ad SDK's error: not the real SDK; it holds a code and a message.
package com.qq.e.comm.util

class AdError(val errorCode: Int, val errorMsg: String)
