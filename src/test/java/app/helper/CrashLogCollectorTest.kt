/*
 * Checks that the crash collector, called directly as an uncaught-exception handler, writes
 * exactly one log file containing the exception and passes the same throwable on to the previous
 * handler.
 */
package app.helper

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashLogCollectorTest {

    @Test
    fun crashIsWrittenToItsOwnLogAndHandedOn() {
        val context = RuntimeEnvironment.getApplication()
        // The application installed the collector at start; the handler it hands on to is the one it found then.
        var handedOn: Throwable? = null
        // The stored previous handler is replaced by reflection with one that records the
        // throwable, so the test can see what is handed on.
        CrashLogCollector::class.java.getDeclaredField("defaultHandler").apply { isAccessible = true }
            .set(null, Thread.UncaughtExceptionHandler { _, e -> handedOn = e })

        val crash = IllegalStateException("boom")
        CrashLogCollector.uncaughtException(Thread.currentThread(), crash)

        assertSame(crash, handedOn)
        val logs = CrashLogCollector.getCrashLogs(context)
        assertEquals(1, logs.size)
        assertTrue(logs[0].readText().contains("IllegalStateException: boom"))
    }
}
