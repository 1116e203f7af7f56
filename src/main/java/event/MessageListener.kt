package event

import android.os.Bundle

/**
 * Receiver of [app.event.EventBus] messages; returning true stops delivery to later listeners.
 */
interface MessageListener {
    fun onMessage(what: Int, arg1: Int, arg2: Int, obj: Any?, bundle: Bundle?): Boolean
}
