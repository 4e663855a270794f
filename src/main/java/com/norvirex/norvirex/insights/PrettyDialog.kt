/*
 * The setters only record values, and nothing is built until show(). show() creates a vertical
 * LinearLayout holding the optional icon, title and message, followed by the buttons in the order
 * they were added. It wraps that layout in an AlertDialog and keeps the dialog for dismiss().
 * Changes made after show() do not affect the alert already built, and calling show() again builds
 * a new alert and replaces the stored one. Each button action receives this PrettyDialog, so an
 * action closes the alert by calling dismiss() on it.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.res.ColorStateList
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.norvirex.android.util.Utils

/**
 * Alert with an icon on top, a title, a message and one full-width button per action. Setters
 * chain; show() builds and shows the dialog, and each button's action gets this dialog to
 * dismiss.
 */
class PrettyDialog(private val activity: Activity) {
    private var title: CharSequence? = null
    private var message: CharSequence? = null
    /**
     * A value of 0 means no icon view is added.
     */
    @DrawableRes
    private var iconRes: Int = 0
    /**
     * A value of 0 leaves the drawable in its own colours.
     */
    @ColorRes
    private var iconTint: Int = 0
    private var animationEnabled = false
    private var cancelable = true
    /**
     * Kept in insertion order. Duplicates are allowed, and each entry becomes its own button.
     */
    private val buttons = ArrayList<ButtonSpec>()
    /**
     * Set by the latest show(). It is null before then, so an earlier dismiss() does nothing.
     */
    private var dialog: AlertDialog? = null

    private class ButtonSpec(
        val text: CharSequence,
        @ColorRes val textColor: Int,
        @ColorRes val backgroundColor: Int,
        val action: (PrettyDialog) -> Unit
    )

    fun setTitle(title: CharSequence?): PrettyDialog = apply { this.title = title }

    fun setTitle(@StringRes title: Int): PrettyDialog = apply { this.title = activity.getString(title) }

    fun setMessage(message: CharSequence?): PrettyDialog = apply { this.message = message }

    fun setIcon(@DrawableRes icon: Int): PrettyDialog = apply { this.iconRes = icon }

    fun setIconTint(@ColorRes tint: Int): PrettyDialog = apply { this.iconTint = tint }

    fun setAnimationEnabled(enabled: Boolean): PrettyDialog = apply { this.animationEnabled = enabled }

    fun setCancelable(cancelable: Boolean): PrettyDialog = apply { this.cancelable = cancelable }

    /** A single OK-style button in the app's primary colour. */
    fun setPositiveButton(@StringRes text: Int, action: (PrettyDialog) -> Unit): PrettyDialog =
        addButton(activity.getString(text), android.R.color.white, com.norvirex.norvirex.R.color.primary, action)

    /**
     * The colours are resource ids and are resolved to colour values only in show().
     */
    fun addButton(
        text: CharSequence,
        @ColorRes textColor: Int,
        @ColorRes backgroundColor: Int,
        action: (PrettyDialog) -> Unit
    ): PrettyDialog = apply { buttons.add(ButtonSpec(text, textColor, backgroundColor, action)) }

    fun show(): PrettyDialog {
        // 16 dp of padding goes around the content, and half of it spaces the title and the
        // message.
        val padding = Utils.dpToPx(16)
        val content = LinearLayout(activity)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER_HORIZONTAL
        content.setPadding(padding, padding, padding, padding)

        if (iconRes != 0) {
            val icon = ImageView(activity)
            icon.setImageResource(iconRes)
            // The tint resource is resolved to a colour here and applied as a single-colour tint
            // list.
            if (iconTint != 0) {
                icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, iconTint))
            }
            content.addView(icon, LinearLayout.LayoutParams(Utils.dpToPx(48), Utils.dpToPx(48)))
        }
        // A null or empty title or message adds no view, so an alert with only an icon and buttons
        // is possible.
        if (!title.isNullOrEmpty()) {
            val tvTitle = TextView(activity)
            tvTitle.text = title
            tvTitle.textSize = 18f
            tvTitle.gravity = Gravity.CENTER
            tvTitle.setPadding(0, padding / 2, 0, 0)
            content.addView(tvTitle)
        }
        if (!message.isNullOrEmpty()) {
            val tvMessage = TextView(activity)
            tvMessage.text = message
            tvMessage.gravity = Gravity.CENTER
            tvMessage.setPadding(0, padding / 2, 0, padding / 2)
            content.addView(tvMessage)
        }
        // One full-width button per spec. backgroundTintList recolours the button's own background
        // rather than replacing it.
        for (spec in buttons) {
            val button = Button(activity)
            button.text = spec.text
            button.setTextColor(ContextCompat.getColor(activity, spec.textColor))
            button.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity, spec.backgroundColor))
            // A click only runs the action. The alert stays open unless the action calls
            // dismiss().
            button.setOnClickListener { spec.action(this) }
            content.addView(
                button,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )
        }

        val alert = AlertDialog.Builder(activity)
            .setView(content)
            .setCancelable(cancelable)
            .create()
        // The platform dialog animation is set only when enabled.
        if (animationEnabled) {
            alert.window?.attributes?.windowAnimations = android.R.style.Animation_Dialog
        }
        dialog = alert
        // While the activity is finishing, the alert is not shown. It is still stored, so
        // dismiss() can reach it.
        if (!activity.isFinishing) {
            alert.show()
        }
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
