/*
 * Declares a callable type taking no arguments and returning R.
 */
package app.function

interface Function0<R> : Function<R> {
    fun invoke(): R
}
