/*
 * MutableLiveData whose observeSafely first removes every observer bound to the previously
 * remembered owner, which is held only weakly, then observes with the new owner.
 */
package com.hello.pet.support.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.lang.ref.WeakReference

class SafeMutableLiveData<T> : MutableLiveData<T>() {
    private var ownerRef: WeakReference<LifecycleOwner>? = null

    fun observeSafely(owner: LifecycleOwner, observer: Observer<T>) {
        //解除上次的监听
        ownerRef?.get()?.let { removeObservers(it) }
        ownerRef = WeakReference(owner)
        observe(owner, observer)
    }
}
