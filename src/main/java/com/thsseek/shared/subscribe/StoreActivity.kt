/*
 * Injects the store activity, then builds a separate fragment component for each of its two
 * fragments from the same activity component and injects each fragment through it.
 */
package com.thsseek.shared.subscribe

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bradelin.airtransfer.KdeConnect

class StoreActivity : Activity() {
    val subscribeFragment = SubscribeFragment()
    val restoreFragment = RestoreFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as KdeConnect).activityComponent(this)
        component.injectStoreActivity(this)
        component.fragmentComponentBuilder().fragment(subscribeFragment).build().injectSubscribeFragment(subscribeFragment)
        component.fragmentComponentBuilder().fragment(restoreFragment).build().injectRestoreFragment(restoreFragment)
    }
}

class SubscribeFragment : Fragment() {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var agreementUrl: String
}

class RestoreFragment : Fragment()
