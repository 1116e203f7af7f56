package contract

/**
 * A pending permission request handed to [PermissionCallback.onShowRationale].
 */
interface PermissionRequest
