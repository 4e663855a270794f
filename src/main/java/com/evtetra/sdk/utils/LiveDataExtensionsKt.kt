/*
 * Adapts LiveData for view binding. observeNotNull wraps a lambda so that it runs only for
 * non-null values, and the bind and visibleIf helpers build on it to push each emitted string,
 * spannable or flag into a view for as long as the owner's lifecycle allows. postTo posts a value
 * into a MutableLiveData only when the value's runtime type matches.
 */
package com.evtetra.sdk.utils

import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    this.observe(owner) { observer.notifyObserver(it) }
}

/**
 * A null emission is dropped silently, so a bound view keeps whatever it showed last.
 */
private fun <T> ((T) -> Unit).notifyObserver(obj: T?) {
    obj?.let { this.invoke(it) }
}

inline fun <reified T> Any.postTo(liveData: MutableLiveData<T>) {
    // Reified T makes this runtime check possible. On a mismatch nothing is posted, and postValue
    // delivers the value later on the main thread.
    if (this is T) {
        liveData.postValue(this)
    }
}

fun LiveData<String>.bindText(owner: LifecycleOwner, textView: TextView) =
    observeNotNull(owner) { textView.text = it }

fun LiveData<String>.bindText(owner: LifecycleOwner, button: Button) =
    observeNotNull(owner) { button.text = it }

fun LiveData<SpannableString>.bindSpannable(owner: LifecycleOwner, textView: TextView) =
    observeNotNull(owner) { textView.text = it }

fun LiveData<String>.bindHint(owner: LifecycleOwner, editText: EditText) =
    observeNotNull(owner) { editText.hint = it }

fun ViewGroup.visibleIf(
    visibilityLd: MutableLiveData<Boolean>,
    owner: LifecycleOwner,
    hiddenVisibility: Int = View.GONE
) =
    visibilityLd.observeNotNull(owner) {
        // With the default hiddenVisibility, false takes the view out of layout; pass
        // View.INVISIBLE to keep its space.
        visibility = when (it) {
            true -> View.VISIBLE
            false -> hiddenVisibility
        }
    }
