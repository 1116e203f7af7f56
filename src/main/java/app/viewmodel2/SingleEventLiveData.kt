/*
 * Events reach only observers that subscribed before they were sent. A counter shared by all
 * observers is bumped on every setValue or postValue. Each registration is wrapped, and
 * observerMap links the caller's observer to its wrapper so removeObserver can unregister the
 * wrapper.
 */
package app.viewmodel2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.IdentityHashMap

/**
 * MutableLiveData whose observers only receive values set after they subscribed.
 *
 * Each observer is wrapped with the version current at subscription time and
 * ignores any dispatch whose version is not newer than the last one it saw.
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    private var version = 0

    /**
     * Keys are compared by reference, so an observer that overrides equals still finds only its
     * own wrapper.
     */
    private val observerMap = IdentityHashMap<Observer<in T>, Observer<T>>()

    @Synchronized
    private fun getVersion() = version

    @Synchronized
    private fun incrementVersion() {
        version++
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapped = VersionedObserver(observer, getVersion())
        observerMap[observer] = wrapped
        // This listener only drops the map entry; LiveData itself detaches the wrapper when the
        // owner is destroyed.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                observerMap.remove(observer)
            }
        })
        super.observe(owner, wrapped)
    }

    override fun observeForever(observer: Observer<in T>) {
        val wrapped = VersionedObserver(observer, getVersion())
        observerMap[observer] = wrapped
        super.observeForever(wrapped)
    }

    override fun postValue(value: T) {
        // Bumps the counter when the value is posted, not when it is delivered. Two quick posts
        // raise it by 2, yet only the latest value arrives, and that value passes the check.
        incrementVersion()
        super.postValue(value)
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapped = observerMap.remove(observer)
        // Falls back to the given observer when no wrapper was recorded for it.
        if (wrapped != null) super.removeObserver(wrapped) else super.removeObserver(observer)
    }

    override fun setValue(value: T) {
        incrementVersion()
        super.setValue(value)
    }

    private inner class VersionedObserver(
        private val observer: Observer<in T>,
        private var lastVersion: Int,
    ) : Observer<T> {

        override fun onChanged(value: T) {
            val currentVersion = this@SingleEventLiveData.getVersion()
            // An observer registered at version 3 gets the current value replayed while the
            // version is still 3, so that replay is dropped. After a set raises the version to 4,
            // the next value is delivered.
            if (lastVersion >= currentVersion) {
                return
            }
            lastVersion = currentVersion
            observer.onChanged(value)
        }
    }
}
