/*
 * Installs a decor-view insets listener on the Activity that hands each dispatch to the callback
 * as WindowInsetsCompat, then applies and returns the original insets.
 */
package app.insets

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

fun Activity.setOnApplyInsetsCallback(callback: (WindowInsetsCompat) -> Unit) {
    val decorView: View = window.decorView
    decorView.setOnApplyWindowInsetsListener { v: View, windowInsets: WindowInsets ->
        applyInsetsCallback(callback, v, windowInsets)
    }
}

private fun applyInsetsCallback(
    callback: ((WindowInsetsCompat) -> Unit),
    view: View,
    insets: WindowInsets
): WindowInsets {
    val insetsCompat : WindowInsetsCompat = WindowInsetsCompat.toWindowInsetsCompat(insets)
    callback.invoke(insetsCompat)
    // The view's default insets handling still runs, but only after the callback.
    view.onApplyWindowInsets(insets)
    return insets
}
