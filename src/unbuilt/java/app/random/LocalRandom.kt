/*
 * Serves a java.util.Random, taken from a RandomHolder on each access, as the implementation.
 */
package app.random

import java.util.Random

internal class LocalRandom : PlatformRandom() {

    private val randomHolder = RandomHolder()

    override val impl: Random
        get() = randomHolder.get()
}
