/*
 * Creates and starts coroutines from suspending lambdas that take a receiver, without any
 * intercepting step. createCoroutineUnintercepted hands off to the lambda's own a(...) when it is
 * an a_2. Otherwise it wraps the lambda in a continuation whose n runs the block once; the wrapper
 * class depends on the completion's context. startCoroutineUninterceptedOrReturn invokes the block
 * at once with a wrapper that only passes results on.
 */
package coroutines

import h7.o_2
import h7.x_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import n7.a_2
import n7.j_2

@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<x_2> {
    // Every branch below uses this probeCompletion in place of the caller's completion, including
    // its context.
    val probeCompletion = n7.h_2.a(completion)
    if (this is a_2)
        return this.a(receiver, probeCompletion) as Continuation<x_2>
    else {
        val context = probeCompletion.context
        // This is an identity check: only that exact instance selects the class without a context
        // argument. Any other context is passed explicitly to the n7.d_2-based class.
        return if (context === l7.h_2.a) {
            CreateCoroutineContinuation(probeCompletion, receiver, this)
        } else {
            CreateCoroutineContextContinuation(probeCompletion, context, receiver, this)
        }
    }
}

// Wraps the completion so that it can be resumed directly with the block's result.
private fun <T> wrapUnintercepted(value: Continuation<T>): Continuation<T> {
    val context = value.context
    return if (context === l7.h_2.a) {
        ImmediateContinuation(value)
    } else {
        ImmediateContextContinuation(value, context)
    }
}

/**
 * The result is p() when this is an n7.d_2 and p() returns non-null; otherwise it is this
 * continuation itself.
 */
public inline fun <T> Continuation<T>.intercepted(): Continuation<T> = (this as? n7.d_2)?.p() ?: this

@Suppress("UNCHECKED_CAST")
public fun <R, T> (suspend R.() -> T).startCoroutineUninterceptedOrReturn(receiver: R, completion: Continuation<T>): Any? =
    (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, wrapUnintercepted(n7.h_2.a(completion)))

// Runs the block on the first resume; the second resume only passes its result on.
@Suppress("UNCHECKED_CAST")
private class CreateCoroutineContinuation<R, T>(
    completion: Continuation<*>,
    private val receiver: R, private val block: suspend R.() -> T
) : j_2(completion as Continuation<Any?>) {
    // The label goes 0 before the block runs, 1 after it starts, then 2 once its result has
    // arrived. A third call to n throws.
    private var label = 0

    override fun n(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                // The first n call runs the block with this object as its continuation, so the
                // block's later resume comes back as the second call.
                o_2.b(result)
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                o_2.b(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

@Suppress("UNCHECKED_CAST")
private class CreateCoroutineContextContinuation<R, T>(
    completion: Continuation<*>, context: CoroutineContext,
    private val receiver: R, private val block: suspend R.() -> T) : n7.d_2(completion as Continuation<Any?>, context) {
    private var label = 0

    /**
     * The label steps work exactly as in CreateCoroutineContinuation; only the base class and the
     * context passed to it differ.
     */
    override fun n(result: Any?): Any? {
        return when (label) {
            0 -> {
                label = 1
                o_2.b(result)
                (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
            }
            1 -> {
                label = 2
                o_2.b(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

@Suppress("UNCHECKED_CAST")
private class ImmediateContinuation<T>(
    completion: Continuation<T>) : j_2(completion as Continuation<Any?>) {
    /**
     * This class keeps no state, so it passes every result through and can be resumed any number
     * of times.
     */
    override fun n(result: Any?): Any? {
        o_2.b(result)
        return result
    }
}

@Suppress("UNCHECKED_CAST")
private class ImmediateContextContinuation<T>(
    completion: Continuation<T>, context: CoroutineContext) : n7.d_2(completion as Continuation<Any?>, context) {
    /**
     * This is the same pass-through as ImmediateContinuation, built on n7.d_2 with the given
     * context.
     */
    override fun n(result: Any?): Any? {
        o_2.b(result)
        return result
    }
}
