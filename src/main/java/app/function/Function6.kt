/*
 * Declares a six-argument callable type over Function<R>, with no methods.
 */
package app.function

interface Function6<P1, P2, P3, P4, P5, P6, R> : Function<R>
