/*
 * Wraps a Kotlin function as a LiveData Observer that forwards each value to it. Equality and
 * hashCode follow the wrapped function, so two wrappers around the same function count as the same
 * observer.
 */
package com.qualedex.application.ui.product

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ProductDetailObserver<T>(
    private val function: Function1<T, Unit>
) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(o: T) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> &&
            other is FunctionAdapter &&
            this.getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
