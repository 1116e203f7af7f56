/*
 * Declares a one-argument callable type, usable with call syntax via invoke.
 */
package app.function

interface Function1<P1, R> : Function<R> {
    operator fun invoke(p1: P1): R
}
