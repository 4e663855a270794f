/*
 * Small view and fragment helpers: button icons, background tints, list spacing, input limits,
 * underlining, a focus-based back-key blocker and fragment transactions into the verification
 * container. add and replace tag each fragment with its class's simple name and use that name for
 * the back stack too, so remove can look a fragment up by it. A failure while building or
 * committing a transaction is logged, not thrown.
 */
package com.evtetra.sdk.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.evtetra.sdk.R
import com.evtetra.sdk.core.util.Logger

internal fun Button.setLeftIcon(drawable: Drawable) {
    // Indexes 1 to 3 are top, right and bottom, so only the start slot changes and the other
    // compound drawables stay in place.
    setCompoundDrawablesWithIntrinsicBounds(
        drawable,
        compoundDrawables[1],
        compoundDrawables[2],
        compoundDrawables[3]
    )
}

internal fun Button.setLeftIcon(@DrawableRes drawableId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(context, drawableId),
        compoundDrawables[1],
        compoundDrawables[2],
        compoundDrawables[3]
    )
}

internal fun View.updateBackground(colorCode: String) {
    // Expects the code without a leading hash; for example, "FF0000" becomes "#FF0000". A
    // malformed code makes parseColor throw.
    val parsedColorCode = Color.parseColor("#$colorCode")
    updateBackground(parsedColorCode)
}

internal fun View.updateBackground(color: Int) {
    // Assumes the view already has a background drawable.
    background.setTint(color)
}

internal fun RecyclerView.addVerticalSpace(verticalSpace: Int) {
    this.addItemDecoration(VerticalSpaceItemDecoration(verticalSpace))
}

internal fun EditText.setMaxLength(length: Int) {
    // Replaces every existing input filter, not just an earlier length limit.
    this.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
}

internal fun TextView.setUnderline() {
    // ORs the underline flag in, so every other paint flag is kept.
    this.paintFlags = this.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun FragmentManager.add(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    containerId: Int = R.id.verification_container
) {
    val transaction = this.beginTransaction()
    try {
        // Fragments of the same class share this tag, so a lookup by tag cannot tell them apart.
        val tag = fragment::class.java.simpleName
        transaction.add(containerId, fragment, tag).apply {
            if (addToBackStack) {
                addToBackStack(tag)
            }
        }.commit()
    } catch (e: IllegalStateException) {
        Logger.error(e.message)
    }
}

fun FragmentManager.replace(
    fragment: Fragment,
    addToBackStack: Boolean = true,
    containerId: Int = R.id.verification_container
) {
    val tag = fragment::class.java.simpleName
    try {
        val transaction = this.beginTransaction()
        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.addDefaultAnimations()
        transaction.replace(containerId, fragment, tag)
        transaction.commit()
    } catch (exception: Exception) {
        Logger.error(exception.message)
    }
}

fun FragmentManager.remove(tag: String) {
    findFragmentByTag(tag)?.let { frg ->
        beginTransaction().remove(frg).commit()
    }
}

@SuppressLint("ClickableViewAccessibility")
internal fun View.disableBackPress() {
    this.isFocusableInTouchMode = true
    this.requestFocus()
    // Consumes only the back key's release and lets the press through. The key listener fires only
    // while this view holds focus, which is why focus is requested above.
    this.setOnKeyListener { _, keyCode, event ->
        keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
    }
}
