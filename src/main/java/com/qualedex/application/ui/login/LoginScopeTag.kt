package com.qualedex.application.ui.login

/**
 * Scope key for view models of one screen or fragment: each owner gets its own key, so its view
 * models are not shared with other screens.
 */
object LoginScopeTag {

    @JvmStatic
    fun buildScopeTag(owner: Any): String =
        owner.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(owner))
}
