/*
 * Describes a type by name and checks whether values belong to it.
 */
package app.types

interface TypeToken<T> : TypeElement {
    fun name(): String

    fun isInstance(value: Any?): Boolean
}
