/*
 * Declares an eight-argument callable type over Function<R>, with no methods.
 */
package app.function

interface Function8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
