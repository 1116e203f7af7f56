/*
 * Starts coroutines by resuming them through their interceptor with a cancellable resume. If
 * anything throws during the start, the failure is passed to the given continuation with
 * resumeWith and then rethrown to the caller.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.internal.resumeCancellableWith

// Hands the failure to the completion, then rethrows it to the caller.
private fun Continuation<*>.resumeWithException(exception: Throwable) {
    resumeWith(Result.failure(exception))
    throw exception
}

/**
 * Resumes this continuation with Unit through its interceptor. A throw raised while starting is
 * reported to receiver, not to this continuation.
 */
internal infix fun Continuation<Unit>.startCoroutineCatching(receiver: Continuation<*>) {
    try {
        intercepted().resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        receiver.resumeWithException(e)
    }
}

/**
 * Creates the coroutine on completion, intercepts it and resumes it, passing onCancellation along.
 * A failure during the start goes to completion.
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineUndispatchedCatching(
    receiver: R, completion: Continuation<T>, onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        createCoroutineUnintercepted(receiver, completion).intercepted()
            .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
    }
}
