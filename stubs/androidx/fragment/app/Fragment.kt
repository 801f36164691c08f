// Stand-in for androidx.fragment's Fragment, which ships only as an AAR: the app uses it as a type alone.
package androidx.fragment.app

/**
 * Empty, unlike androidx's Fragment, which has a lifecycle and views.
 */
open class Fragment
