/*
 * Creates view models for an activity: only classes among the keys are accepted, and each comes
 * from the provider map of a newly built view model component.
 */
package hiltinternal

import androidx.lifecycle.SavedStateHandle
import componentbuilders.ViewModelComponentBuilder

class HiltInternalFactoryFactory(
    private val viewModelKeys: Map<Class<*>, Boolean>,
    private val builder: ViewModelComponentBuilder,
) {
    // Each view model comes from a new view model component with a fresh handle and lifecycle.
    fun <T> create(modelClass: Class<T>): T {
        if (!viewModelKeys.containsKey(modelClass)) {
            throw IllegalArgumentException("${modelClass.name} is not a view model of this component")
        }
        val component = builder.savedStateHandle(SavedStateHandle())
            .viewModelLifecycle(ActivityRetainedLifecycleImpl())
            .build()
        // The !! throws NullPointerException for a key without a provider; cast throws
        // ClassCastException on a mismatched instance.
        return modelClass.cast(component.getHiltViewModelMap()[modelClass]!!.get())
    }
}
