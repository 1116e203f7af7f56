package app.event

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import event.MessageListener

/**
 * In-process message bus: messages are delivered on the main thread to every registered
 * listener, in registration order, until one returns true.
 */
class EventBus {

    private val listeners = ArrayList<MessageListener>()

    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val bundle = msg.peekData()
            for (listener in ArrayList(listeners)) {
                if (listener.onMessage(msg.what, msg.arg1, msg.arg2, msg.obj, bundle)) break
            }
        }
    }

    fun register(listener: MessageListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun unregister(listener: MessageListener) {
        listeners.remove(listener)
    }

    fun sendMessageDelayed(what: Int, arg1: Int, arg2: Int, obj: Any?, bundle: Bundle?, delayMillis: Long) {
        val msg = handler.obtainMessage(what, arg1, arg2, obj)
        if (bundle != null) msg.data = bundle
        handler.sendMessageDelayed(msg, delayMillis)
    }

    fun removeMessages(what: Int) {
        handler.removeMessages(what)
    }

    fun removeMessages(what: Int, obj: Any?) {
        handler.removeMessages(what, obj)
    }

    companion object {
        /** Used until the application hands its own bus to AppContext.setup. */
        @JvmField
        val fallback = EventBus()
    }
}
