/*
 * Callback receiving possibly null message strings from EventDispatcher.dispatchMessage.
 */
package app.viewmodel

interface MessageListener {
    fun onMessage(message: String?)
}
