/*
 * Builds and injects the singleton component when the application starts and gives each activity
 * its own activity component. Every activityComponent call builds a new retained component with a
 * fresh SavedStateHandleHolder, so activity components share only the singleton.
 */
package com.bradelin.airtransfer

import android.app.Activity
import android.app.Application
import appcontext.ApplicationContextModule
import savedstate.SavedStateHandleHolder

class KdeConnect : Application() {
    lateinit var component: KdeConnect_HiltComponents.SingletonC

    override fun onCreate() {
        super.onCreate()
        component = DaggerKdeConnect_HiltComponents_SingletonC.builder()
            .applicationContextModule(ApplicationContextModule(this))
            .build()
        component.injectKdeConnect(this)
    }

    fun activityComponent(activity: Activity): KdeConnect_HiltComponents.ActivityC =
        component.retainedComponentBuilder()
            .savedStateHandleHolder(SavedStateHandleHolder())
            .build()
            .activityComponentBuilder()
            .activity(activity)
            .build()
}
