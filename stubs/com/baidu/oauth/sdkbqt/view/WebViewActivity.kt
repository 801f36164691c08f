// Stand-in for the sign-in SDK's web page activity: not the real SDK; a plain Activity subclass.
package com.baidu.oauth.sdkbqt.view

import android.app.Activity

open class WebViewActivity : Activity()
