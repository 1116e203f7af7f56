/*
 * Declares a source of random bits.
 */
package app.random

import java.io.Serializable

public abstract class RandomBase {

    /**
     * Default forwards nextBits to a delegate. It serializes as SerializedForm, which resolves
     * back to Default, so deserializing always yields this same companion object.
     */
    public companion object Default : RandomBase(), Serializable {
        private val implementation: RandomBase = p7.b_2.a.b()

        override fun nextBits(bitCount: Int): Int {
            return implementation.nextBits(bitCount)
        }

        private object SerializedForm : Serializable {
            private val serialVersionUID: Long = 0L

            private fun readResolve(): Any {
                return Default
            }
        }

        private fun writeReplace(): Any {
            return SerializedForm
        }
    }

    public abstract fun nextBits(bitCount: Int): Int
}
