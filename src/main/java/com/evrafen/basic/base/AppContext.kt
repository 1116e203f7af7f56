package com.evrafen.basic.base

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.event.EventBus

/**
 * Process-wide context for the base layer, filled once by [setup] from the application.
 */
object AppContext {

    private lateinit var context: Context
    private val mainHandler = Handler(Looper.getMainLooper())
    private var sessionId: () -> String? = { null }
    private var eventBus: () -> EventBus = { EventBus.fallback }
    private var logout: () -> Unit = {}
    private var serverError: (Int, String) -> Boolean = { _, _ -> false }
    private var privacyAgreed: () -> Boolean = { false }

    @JvmStatic
    fun setup(
        context: Context,
        sessionId: () -> String?,
        eventBus: () -> EventBus,
        logout: () -> Unit,
        serverError: (Int, String) -> Boolean,
        privacyAgreed: () -> Boolean
    ) {
        this.context = context.applicationContext ?: context
        this.sessionId = sessionId
        this.eventBus = eventBus
        this.logout = logout
        this.serverError = serverError
        this.privacyAgreed = privacyAgreed
    }

    @JvmStatic
    fun getContext(): Context = context

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler

    @JvmStatic
    fun getEventBus(): EventBus = eventBus()

    /**
     * Hands a server error code to the handler given at setup; true when it was handled.
     */
    @JvmStatic
    fun dispatchError(code: Int, msg: String): Boolean = serverError(code, msg)
}
