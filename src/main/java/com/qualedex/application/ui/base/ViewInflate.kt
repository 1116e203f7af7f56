/*
 * Inflates a layout using this ViewGroup's context and layout params, without attaching the view
 * to it.
 */
package com.qualedex.application.ui.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun ViewGroup.inflate3(@LayoutRes layoutId: Int): View {
    return LayoutInflater.from(context).inflate(layoutId, this, false);
}
