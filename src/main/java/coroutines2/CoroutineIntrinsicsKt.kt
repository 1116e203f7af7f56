@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * Runs [block] in the calling thread, under the thread context of [completion],
 * until its first suspension, and resumes the completion with an immediate result.
 */
@Suppress("UNCHECKED_CAST")
internal fun <R, T> startCoroutineUninterceptedResult(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    // All resumes go through the probe rather than the raw completion.
    val completionProbe = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The completion's thread context is installed only for the synchronous part. The finally
        // block restores it even when the block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, completionProbe)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw fails the completion and returns, so the result check below is never
        // reached.
        completionProbe.resumeWithException(e)
        return
    }
    // A suspended block resumes the completion itself later, so only an immediate value is passed
    // here.
    if (result !== COROUTINE_SUSPENDED) {
        completionProbe.resume(result as T)
    }
}

/**
 * Runs [block] undispatched with [target] as its completion and returns its final state,
 * or [COROUTINE_SUSPENDED] while it or its children have not finished.
 */
internal fun <T, R> runSuspendUndispatched(
    target: ScopeCoroutine<in T>,
    receiver: R,
    block: suspend R.() -> T
) : Any? {
    val result = try {
        block.startCoroutineUninterceptedOrReturn(receiver, target)
    } catch (e: Throwable) {
        // Wrapping the throw lets makeCompletingOnce treat a failure like any other result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = target.makeCompletingOnce(result)
    // Children are still running, so the caller suspends and target finishes later.
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A final failure is rethrown to the caller instead of being returned as a value.
    if (state is CompletedExceptionally) throw state.cause
    return state.unboxState()
}
