/*
 * Builder interfaces for each component level: every setter returns the builder for chaining, and
 * build() yields the matching class from KdeConnect_HiltComponents. Setters come before build();
 * KdeConnect, for instance, chains savedStateHandleHolder, build, activityComponentBuilder,
 * activity, build.
 */
package componentbuilders

import android.app.Activity
import android.app.Service
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.SavedStateHandle
import com.bradelin.airtransfer.KdeConnect_HiltComponents
import componentlifecycle.ViewModelLifecycle
import savedstate.SavedStateHandleHolder

interface ActivityRetainedComponentBuilder {
    fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ActivityRetainedComponentBuilder
    fun build(): KdeConnect_HiltComponents.ActivityRetainedC
}

/**
 * Each activity component is built for the one activity passed to activity().
 */
interface ActivityComponentBuilder {
    fun activity(activity: Activity): ActivityComponentBuilder
    fun build(): KdeConnect_HiltComponents.ActivityC
}

interface FragmentComponentBuilder {
    fun fragment(fragment: Fragment): FragmentComponentBuilder
    fun build(): KdeConnect_HiltComponents.FragmentC
}

interface ViewComponentBuilder {
    fun view(view: View): ViewComponentBuilder
    fun build(): KdeConnect_HiltComponents.ViewC
}

interface ViewWithFragmentComponentBuilder {
    fun view(view: View): ViewWithFragmentComponentBuilder
    fun build(): KdeConnect_HiltComponents.ViewWithFragmentC
}

interface ServiceComponentBuilder {
    fun service(service: Service): ServiceComponentBuilder
    fun build(): KdeConnect_HiltComponents.ServiceC
}

/**
 * HiltInternalFactoryFactory sets both the handle and the lifecycle before each build.
 */
interface ViewModelComponentBuilder {
    fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder
    fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder
    fun build(): KdeConnect_HiltComponents.ViewModelC
}
