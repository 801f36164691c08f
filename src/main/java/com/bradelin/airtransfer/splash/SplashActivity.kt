/*
 * Injects itself through a new activity component when created; SplashActivity_MembersInjector
 * assigns randomMark.
 */
package com.bradelin.airtransfer.splash

import android.app.Activity
import android.os.Bundle
import com.bradelin.airtransfer.KdeConnect

class SplashActivity : Activity() {
    /**
     * Reading it before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var randomMark: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (application as KdeConnect).activityComponent(this).injectSplashActivity(this)
    }
}

object SplashActivity_MembersInjector {
    fun injectRandomMark(instance: SplashActivity, randomMark: String) {
        instance.randomMark = randomMark
    }
}
