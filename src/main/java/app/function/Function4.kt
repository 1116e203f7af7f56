/*
 * Declares a four-argument callable type with one abstract method returning R.
 */
package app.function

interface Function4<P1, P2, P3, P4, R> : Function<R> {
    fun i(p1: P1, p2: P2, p3: P3, p4: P4): R
}
