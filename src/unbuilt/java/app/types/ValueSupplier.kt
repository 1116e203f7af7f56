/*
 * A Property that is also a no-argument function returning V.
 */
package app.types

interface ValueSupplier<V> : Property<V>, () -> V {
    fun get(): V
}
