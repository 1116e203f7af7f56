/*
 * A process-wide singleton that fans out message and user events to registered listeners.
 * getInstance uses double-checked locking on a volatile field, so only one instance is created.
 * Add and remove are synchronized and ignore nulls. Dispatch is unsynchronized and loops over a
 * snapshot copy, so a listener may unregister during a callback without disturbing the loop. A
 * listener added mid-dispatch receives only later events. The lists keep listeners until they are
 * removed, as both view models do in onCleared.
 */
package app.viewmodel

import com.qualedex.application.model.User
import java.util.concurrent.CopyOnWriteArrayList

class EventDispatcher private constructor() {
    companion object {

        @Volatile
        private var instance: EventDispatcher? = null

        @JvmStatic
        fun getInstance(): EventDispatcher {
            return instance ?: synchronized(this) {
                instance ?: EventDispatcher().also { instance = it }
            }
        }
    }

    private val messageListeners = CopyOnWriteArrayList<MessageListener>()
    private val userListeners = CopyOnWriteArrayList<UserListener>()

    @Synchronized
    fun addMessageListener(listener: MessageListener?) {
        listener?.let {
            // The contains check and the add run under one lock, so the same listener is never
            // registered twice.
            if (!messageListeners.contains(it)) {
                messageListeners.add(it)
            }
        }
    }

    @Synchronized
    fun addUserListener(listener: UserListener?) {
        listener?.let {
            if (!userListeners.contains(it)) {
                userListeners.add(it)
            }
        }
    }

    @Synchronized
    fun removeMessageListener(listener: MessageListener?) {
        listener?.let { messageListeners.remove(it) }
    }

    @Synchronized
    fun removeUserListener(listener: UserListener?) {
        listener?.let { userListeners.remove(it) }
    }

    fun dispatchMessage(message: String?) {
        for (listener in messageListeners.toList()) {
            listener.onMessage(message)
        }
    }

    fun dispatchUserChanged(user: User?) {
        for (listener in userListeners.toList()) {
            listener.onUserChanged(user)
        }
    }

    fun dispatchLoginStateChanged(isLogin: Boolean) {
        for (listener in userListeners.toList()) {
            listener.onLoginStateChanged(isLogin)
        }
    }
}
