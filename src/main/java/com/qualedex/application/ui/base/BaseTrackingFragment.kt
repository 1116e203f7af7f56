/*
 * Fragment base that, on resume and pause, reports page start and end to Analytics under the
 * runtime class's simple name; on resume it also asks MainActivity to apply insets when the
 * fragment implements TopInsetListener.
 */
package com.qualedex.application.ui.base

import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import com.qualedex.application.ui.MainActivity
import fragment.BaseFragment
import app.helper.Analytics
import app.launchdialog.TopInsetListener

abstract class BaseTrackingFragment<T : ViewDataBinding>(@LayoutRes viewId: Int) :
    BaseFragment<T>(viewId) {

    /**
     * Runs action only while the fragment is added, and returns whether it ran.
     */
    protected fun runIfAdded(action: () -> Unit): Boolean {
        if (!isAdded) return false
        action.invoke()
        return true
    }

    override fun onPause() {
        super.onPause()
        Analytics.onPageEnd(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        if (this is TopInsetListener) {
            (activity as? MainActivity)?.applyInsetsTo(this)
        }
        Analytics.onPageStart(javaClass.simpleName)
    }
}
