/*
 * Runs work for subclasses inside viewModelScope, with a loading flag and one error path. execute
 * shows loading and runs the block on Dispatchers.IO. Any failure is turned into an ApiException
 * and passed to the error handler. The finally step then hides loading and runs complete. The
 * default error handler, dispatchError, works out a code and a message, then either calls onError
 * or posts to errorEvents.
 */
package app.base.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import errors.ErrorParser
import exception.ApiException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Base ViewModel，统一封装异步执行与加载态控制。
 */
abstract class BaseViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val jobs = ArrayList<Job?>()
    /**
     * execute sets SHOW only when showLoading is true, but its finally step sets HIDE on every
     * run.
     */
    val loadingState = StateLiveData<LoadingState>()
    val errorEvents = StateLiveData<ErrorMessage>()

    override fun onCleared() {
        super.onCleared()
        jobs.forEach { it?.cancel() }
    }

    private fun dispatchError(exception: ApiException, onError: ((Int, String) -> Unit)?) {
        exception.printStackTrace()
        // Code order: ErrorParser's code unless it is -1, then findErrorCode, then -1. For
        // example, a parser result of -1 with an HttpException 404 in the cause chain gives 404.
        val errorCode = ErrorParser.code(exception)
            .takeIf { it != -1 }
            ?: findErrorCode(exception)
            ?: -1
        // A blank parsed message falls back to the exception's own message, then to a text that
        // includes the code.
        val errorMessage = ErrorParser.message(exception).ifBlank {
            exception.message ?: "网络请求失败:code($errorCode)"
        }
        onError?.invoke(errorCode, errorMessage)
        // diagnostic text is built but not emitted
        if (ErrorParser.isBusiness(exception)) {
            "business error handled code=$errorCode msg=$errorMessage"
        } else {
            "dispatch error code=$errorCode msg=$errorMessage callback=${onError != null}"
            // errorEvents is set only for non-business errors when no callback was given, so
            // business errors without a callback produce no event.
            if (onError == null) errorEvents.value = ErrorMessage(errorMessage, false)
        }
    }

    private fun findApiException(exception: Throwable?): ApiException? {
        var current = exception
        var depth = 0
        // At most six links of the cause chain are checked, so a very long or cyclic chain still
        // ends.
        while (current != null && depth < 6) {
            if (current is ApiException) return current
            current = current.cause
            depth++
        }
        return null
    }

    private fun findErrorCode(exception: Throwable?): Int? {
        (exception as? ApiException)?.code?.takeIf { it != -1 }?.let { return it }
        var current = exception
        var depth = 0
        while (current != null && depth < 6) {
            if (current is HttpException) return current.code()
            current = current.cause
            depth++
        }
        return null
    }

    private suspend fun handleException(
        block: suspend CoroutineScope.() -> Unit,
        onError: suspend CoroutineScope.(ApiException) -> Unit,
        onFinally: suspend CoroutineScope.() -> Unit
    ) = coroutineScope {
        try {
            block()
        } catch (cancel: CancellationException) {
            // diagnostic text is built but not emitted
            "Coroutine was cancelled: ${cancel.message}"
            // Cancellation is rethrown, so the coroutine still ends as cancelled. The finally
            // block still runs.
            throw cancel
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            // An ApiException anywhere in the chain comes first. Failures whose message or class
            // name mentions BLE or Bluetooth are wrapped with the original as cause. All others go
            // to ErrorParser.wrap.
            val apiException = findApiException(throwable)
                ?: if (throwable.message?.contains("BLE") == true
                    || throwable.message?.contains("Bluetooth") == true
                    || throwable::class.java.simpleName.contains("Ble")
                    || throwable::class.java.simpleName.contains("Bluetooth")
                ) {
                    ApiException(throwable.message ?: "请求失败", throwable)
                } else if (throwable is ApiException) throwable
                else ErrorParser.wrap(throwable)
            onError(apiException)
        } finally {
            // Runs on success, failure and cancellation alike.
            onFinally.invoke(this)
        }
    }

    fun execute(
        block: suspend CoroutineScope.() -> Unit,
        onError: ((Int, String) -> Unit)? = null,
        complete: suspend CoroutineScope.() -> Unit = {},
        error: suspend CoroutineScope.(ApiException) -> Unit = {
            dispatchError(it, onError)
        },
        showLoading: Boolean = true
    ): Job {
        if (showLoading) {
            loadingState.value = LoadingState(LoadingState.SHOW)
        }
        return executeMain {
            // Only block switches to IO. The error and finally lambdas run on viewModelScope's
            // dispatcher.
            handleException(
                { withContext(Dispatchers.IO) { block() } },
                { error(it) },
                {
                    loadingState.value = LoadingState(LoadingState.HIDE)
                    complete()
                }
            )
        }
    }

    /**
     * No loading state and no error handling here, unlike execute.
     */
    fun executeIO(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            withContext(Dispatchers.IO) { block() }
        }
    }

    fun executeMain(block: suspend CoroutineScope.() -> Unit): Job {
        return viewModelScope.launch {
            block()
        }
    }
}
