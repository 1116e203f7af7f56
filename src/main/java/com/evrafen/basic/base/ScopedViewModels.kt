/*
 * Keeps one ViewModelStore and one set of live owners per key. get registers the caller with a
 * one-time destroy observer and reads the view model from that key's store. After a rotation the
 * set can empty while the store survives, and the recreated activity then joins the same set
 * again.
 */
package com.evrafen.basic.base

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * View models shared under a scope key: every screen or fragment asking with the same key gets the
 * same instance. The scope is cleared once its last owner is destroyed (not for a configuration
 * change).
 */
object ScopedViewModels {

    private val stores = HashMap<String, ViewModelStore>()
    private val owners = HashMap<String, MutableSet<LifecycleOwner>>()

    @JvmStatic
    fun <VM : ViewModel> get(owner: LifecycleOwner, key: String, application: Application, cls: Class<VM>): VM {
        val store = stores.getOrPut(key) { ViewModelStore() }
        val holders = owners.getOrPut(key) { HashSet() }
        // add returns false for an owner already in the set, so each owner gets at most one
        // observer per key.
        if (holders.add(owner)) {
            owner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event != Lifecycle.Event.ON_DESTROY) return
                    source.lifecycle.removeObserver(this)
                    holders.remove(source)
                    val changing = when (source) {
                        is Activity -> source.isChangingConfigurations
                        is Fragment -> source.activity?.isChangingConfigurations == true
                        else -> false
                    }
                    // The identity check lets only the set still registered under key remove the
                    // entry, so a newer set for the same key is left alone.
                    if (holders.isEmpty() && !changing && owners[key] === holders) {
                        owners.remove(key)
                        stores.remove(key)?.clear()
                    }
                }
            })
        }
        // The factory creates the instance on the first request, and later requests with the same
        // store get that same one back.
        return ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(application)).get(cls)
    }
}
