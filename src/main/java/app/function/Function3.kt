/*
 * Declares a three-argument callable type with one abstract method returning R.
 */
package app.function

interface Function3<P1, P2, P3, R> : Function<R> {
    fun f(p1: P1, p2: P2, p3: P3): R
}
