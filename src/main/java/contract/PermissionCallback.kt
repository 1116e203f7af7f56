/*
 * One-method callback that is handed a pending PermissionRequest.
 */
package contract

interface PermissionCallback {
    fun onShowRationale(request: PermissionRequest)
}
