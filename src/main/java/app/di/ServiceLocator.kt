package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

/**
 * App-wide view models (no-argument constructors): one instance of each class for the whole
 * process, shared by every screen that asks for it.
 */
object ServiceLocator {
    private val store = ViewModelStore()
    private val provider = ViewModelProvider(store, ViewModelProvider.NewInstanceFactory())

    @JvmStatic
    fun <T : ViewModel> get(cls: Class<T>): T = provider.get(cls)
}
