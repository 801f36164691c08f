/*
 * Injects the activity through its activity component, then builds a fragment component from that
 * same component to inject the pairing fragment it owns.
 */
package com.bradelin.airtransfer.userInterface

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bradelin.airtransfer.KdeConnect

class MainActivity : Activity() {
    /**
     * Created with the activity, so the instance exists before injection runs.
     */
    val pairingFragment = PairingFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = (application as KdeConnect).activityComponent(this)
        component.injectMainActivity(this)
        component.fragmentComponentBuilder().fragment(pairingFragment).build().injectPairingFragment(pairingFragment)
    }
}

class PairingFragment : Fragment()
