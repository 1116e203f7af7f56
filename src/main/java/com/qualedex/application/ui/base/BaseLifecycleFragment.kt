/*
 * Fragment base over ViewModelHost that, after the superclass call, passes itself to ImageLoader
 * and Analytics hooks in onPause and onResume, with two ImageLoader calls on pause.
 */
package com.qualedex.application.ui.base

import androidx.databinding.ViewDataBinding
import com.evrafen.basic.base.ViewModelHost
import app.helper.Analytics
import app.ui.ImageLoader

abstract class BaseLifecycleFragment<T : ViewDataBinding> : ViewModelHost<T>() {

    override fun onPause() {
        super.onPause()
        ImageLoader.onTrimMemory(this)
        ImageLoader.clearMemoryCache(this)
        Analytics.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        ImageLoader.onLowMemory(this)
        Analytics.onResume(this)
    }
}
