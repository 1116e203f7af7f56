package com.evrafen.basic.base

/**
 * Companion base for lazily created singletons: `companion object : SingletonHolder<X>(::X)`,
 * reached as `X.getInstance()`.
 */
open class SingletonHolder<out T>(creator: () -> T) {

    private var creator: (() -> T)? = creator

    @Volatile
    private var holder: T? = null

    fun getInstance(): T {
        holder?.let { return it }
        return synchronized(this) {
            holder ?: creator!!().also {
                holder = it
                creator = null
            }
        }
    }
}
