package com.qualedex.component.app

import android.content.Context

/** Holds the application context; K3Application sets it first thing in onCreate. */
object ContextHolder {
    private lateinit var appContext: Context

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = appContext
}
