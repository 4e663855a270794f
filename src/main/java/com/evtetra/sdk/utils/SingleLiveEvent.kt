/*
 * Delivers each set value at most once to each observer. Every registration is wrapped in a
 * PendingObserver and kept in the observers set. setValue marks all wrappers pending before
 * dispatch, and a wrapper forwards a value only while it is pending, then clears its flag. A newly
 * registered wrapper starts not pending, so the current value is not replayed to it.
 */
package com.evtetra.sdk.utils

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class SingleLiveEvent<T> : MediatorLiveData<T>() {

    val observers = ArraySet<PendingObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        observers.add(wrapper)
        super.observe(owner, wrapper as Observer<in T>)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        observers.add(wrapper)
        super.observeForever(wrapper as Observer<in T>)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val removed = observers.remove(PendingObserver(observer))
        if (removed) {
            super.removeObserver(observer)
        } else {
            // Finds the stored wrapper whether the caller passed the wrapper itself or the
            // observer it wraps. It then unregisters that wrapper from the parent, since the
            // parent only knows wrappers.
            val iterator = observers.iterator()
            while (iterator.hasNext()) {
                val wrapper = iterator.next() as PendingObserver<*>
                if (wrapper === observer || wrapper.observer == observer) {
                    iterator.remove()
                    @Suppress("UNCHECKED_CAST")
                    super.removeObserver(wrapper as Observer<in T>)
                    break
                }
            }
        }
    }

    @MainThread
    override fun setValue(t: T?) {
        // Marking happens before super.setValue so the synchronous dispatch finds every wrapper
        // pending. An inactive observer keeps its flag and gets the value once when it becomes
        // active. postValue ends in setValue, so posted values are marked too.
        observers.forEach { it.markPending() }
        super.setValue(t)
    }

    // Forwards a value to the wrapped observer only once per setValue call.
    class PendingObserver<T>(val observer: Observer<in T>) : Observer<T> {

        private var pending = false

        override fun onChanged(t: T) {
            if (pending) {
                pending = false
                observer.onChanged(t)
            }
        }

        fun markPending() {
            pending = true
        }
    }
}
