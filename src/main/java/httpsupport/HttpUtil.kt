package httpsupport

object HttpUtil {
    @JvmField
    val emptyBytes = ByteArray(0)

    const val clientName = "OkHttp"
}
