/*
 * Combines Invocable and Function under one result type R.
 */
package app.types

interface FunctionRef<R> : Invocable<R>, Function<R>
