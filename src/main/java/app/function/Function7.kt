/*
 * Declares a seven-argument callable type over Function<R>, with no methods.
 */
package app.function

interface Function7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
