@file:JvmName("FragmentExtensionsKt")

package com.evtetra.sdk.utils

import androidx.fragment.app.FragmentManager
import com.evtetra.sdk.core.util.Logger

/**
 * Pops every entry of the back stack at once, so the flow can start again from its first screen.
 * After the state is saved nothing is popped and the failure is only logged.
 */
fun FragmentManager.popAllBackStack() {
    try {
        if (backStackEntryCount > 0) {
            popBackStack(getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    } catch (e: IllegalStateException) {
        Logger.error(e.message)
    }
}

/**
 * Fragment transactions in the SDK fade the new screen in and the old one out.
 */
internal fun androidx.fragment.app.FragmentTransaction.addDefaultAnimations(): androidx.fragment.app.FragmentTransaction =
    setCustomAnimations(
        android.R.anim.fade_in,
        android.R.anim.fade_out,
        android.R.anim.fade_in,
        android.R.anim.fade_out
    )
