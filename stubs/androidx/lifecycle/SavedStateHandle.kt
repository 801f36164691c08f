// Stand-in for androidx.lifecycle's SavedStateHandle, which ships only as an AAR: the app uses it as a type alone.
package androidx.lifecycle

/**
 * Holds nothing, unlike androidx's, which keeps saved values by key.
 */
class SavedStateHandle
