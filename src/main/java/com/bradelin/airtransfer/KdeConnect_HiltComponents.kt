/*
 * Declares the component tree as abstract classes: the singleton opens retained and service
 * components, the retained component opens activity components, and those open fragment, view and
 * view model components. Each child comes from a builder whose setters return the builder and
 * whose build() returns the child. Activities and fragments inject themselves through the inject
 * methods, and view models are found through the view model component's maps.
 */
package com.bradelin.airtransfer

import com.bradelin.airtransfer.splash.SplashActivity
import com.bradelin.airtransfer.userInterface.MainActivity
import com.bradelin.airtransfer.userInterface.PairingFragment
import com.thsseek.shared.subscribe.RestoreFragment
import com.thsseek.shared.subscribe.StoreActivity
import com.thsseek.shared.subscribe.SubscribeFragment
import componentbuilders.ActivityComponentBuilder
import componentbuilders.ActivityRetainedComponentBuilder
import componentbuilders.FragmentComponentBuilder
import componentbuilders.ServiceComponentBuilder
import componentbuilders.ViewComponentBuilder
import componentbuilders.ViewModelComponentBuilder
import componentbuilders.ViewWithFragmentComponentBuilder
import componentlifecycle.ActivityRetainedLifecycle
import hiltinternal.HiltInternalFactoryFactory
import injection.Provider

/** The components that DaggerKdeConnect_HiltComponents_SingletonC implements. */
class KdeConnect_HiltComponents private constructor() {
    /**
     * Root of the tree; KdeConnect builds it in onCreate and calls injectKdeConnect once.
     */
    abstract class SingletonC {
        abstract fun injectKdeConnect(kdeConnect: KdeConnect)
        abstract fun getDisableFragmentGetContextFix(): Set<Boolean>
        /**
         * KdeConnect.activityComponent calls this once for every activity it serves.
         */
        abstract fun retainedComponentBuilder(): ActivityRetainedComponentBuilder
        abstract fun serviceComponentBuilder(): ServiceComponentBuilder
    }

    abstract class ActivityRetainedC {
        abstract fun activityComponentBuilder(): ActivityComponentBuilder
        abstract fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle

        interface Builder : ActivityRetainedComponentBuilder
    }

    /**
     * One per activity; MainActivity and StoreActivity also use it to build a fragment component
     * for each fragment they inject.
     */
    abstract class ActivityC {
        abstract fun fragmentComponentBuilder(): FragmentComponentBuilder
        abstract fun getHiltInternalFactoryFactory(): HiltInternalFactoryFactory
        abstract fun getViewModelComponentBuilder(): ViewModelComponentBuilder
        /**
         * HiltInternalFactoryFactory creates only the classes that are keys of such a map.
         */
        abstract fun getViewModelKeys(): Map<Class<*>, Boolean>
        abstract fun injectMainActivity(mainActivity: MainActivity)
        abstract fun injectSplashActivity(splashActivity: SplashActivity)
        abstract fun injectStoreActivity(storeActivity: StoreActivity)
        abstract fun viewComponentBuilder(): ViewComponentBuilder

        interface Builder : ActivityComponentBuilder
    }

    /**
     * Built per fragment instance, after its activity has injected itself.
     */
    abstract class FragmentC {
        abstract fun getHiltInternalFactoryFactory(): HiltInternalFactoryFactory
        abstract fun injectPairingFragment(pairingFragment: PairingFragment)
        abstract fun injectRestoreFragment(restoreFragment: RestoreFragment)
        abstract fun injectSubscribeFragment(subscribeFragment: SubscribeFragment)
        abstract fun viewWithFragmentComponentBuilder(): ViewWithFragmentComponentBuilder

        interface Builder : FragmentComponentBuilder
    }

    abstract class ViewC {
        interface Builder : ViewComponentBuilder
    }

    abstract class ViewWithFragmentC {
        interface Builder : ViewWithFragmentComponentBuilder
    }

    abstract class ServiceC {
        interface Builder : ServiceComponentBuilder
    }

    abstract class ViewModelC {
        abstract fun getHiltViewModelAssistedMap(): Map<Class<*>, Any>
        /**
         * HiltInternalFactoryFactory calls get() on the provider stored here for the requested
         * class.
         */
        abstract fun getHiltViewModelMap(): Map<Class<*>, Provider<*>>

        interface Builder : ViewModelComponentBuilder
    }
}
