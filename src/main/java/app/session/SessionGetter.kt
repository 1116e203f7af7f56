/*
 * Returns SessionHelper's single shared EventBus when invoked as a function.
 */
package app.session

import app.event.EventBus

object SessionGetter : ()->EventBus {

    override operator fun invoke() : EventBus {
        return SessionHelper.getSession()
    }
}
