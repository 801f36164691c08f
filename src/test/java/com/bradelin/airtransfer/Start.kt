/*
 * Finds the first manifest activity whose intent filters carry the launcher category, loads its
 * class by name, runs it through Robolectric's full setup, and prints it with its random mark.
 */
package com.bradelin.airtransfer

import android.app.Activity
import android.content.Intent
import com.bradelin.airtransfer.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.manifest.AndroidManifest
import java.nio.file.Paths

/** Starts the app: launches the manifest's launcher activity under Robolectric, the host here. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val manifest = AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null)
        // Throws NoSuchElementException if no activity declares the launcher category.
        val launcher = manifest.activityDatas.values.first { activity ->
            activity.intentFilters.any { Intent.CATEGORY_LAUNCHER in it.categories }
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launcher.name) as Class<out Activity>
        val activity = Robolectric.buildActivity(type).setup().get()
        // The cast fails unless the launcher is SplashActivity.
        println("Started ${activity.javaClass.name}, random mark ${(activity as SplashActivity).randomMark}")
    }
}
