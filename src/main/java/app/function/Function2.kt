/*
 * Declares a two-argument callable type with one abstract method returning R.
 */
package app.function

interface Function2<P1, P2, R> : Function<R> {
    fun j(p1: P1, p2: P2): R
}
