/*
 * An Invocable whose result type is the property value V.
 */
package app.types

interface Property<V> : Invocable<V>
