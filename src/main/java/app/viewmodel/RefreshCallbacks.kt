package app.viewmodel

/**
 * Marks the view models that refresh themselves from [EventDispatcher] callbacks.
 */
interface RefreshCallbacks
