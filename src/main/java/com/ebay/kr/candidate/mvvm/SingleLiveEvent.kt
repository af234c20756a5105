/*
 * Gates delivery through one shared pending flag: setValue raises it, and the wrapped observer
 * lowers it while delivering.
 */
package com.ebay.kr.candidate.mvvm

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A MutableLiveData whose value reaches a lifecycle observer once: a value set before an observer
 * comes back (after a rotation, say) is not delivered again.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * One flag serves all observers, so with several observers only the first one notified
     * receives each value.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue because that call notifies observers synchronously, and they
        // check the flag. postValue also ends in setValue, so it is covered too.
        pending.set(true)
        super.setValue(value)
    }
}
