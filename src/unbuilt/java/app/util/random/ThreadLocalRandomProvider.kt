/*
 * Whenever a java.util.Random is requested, returns the calling thread's ThreadLocalRandom.
 */
package app.util.random

import app.random.PlatformRandom
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : PlatformRandom() {

    override fun javaRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
