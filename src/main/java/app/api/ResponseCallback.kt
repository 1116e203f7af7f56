package app.api

/**
 * HTTP 回调接口，由 K3RetrofitBridge 调用。
 */
interface ResponseCallback<T> {
    /**
     * All called on the main thread. onStart comes first and onFinish always last.
     */
    fun onStart()
    fun onSuccess(data: T)
    fun onFailure(errorCode: Int, message: String)
    fun onFinish()
}
