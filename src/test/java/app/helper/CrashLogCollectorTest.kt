package app.helper

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashLogCollectorTest {

    @Test
    fun crashIsWrittenToItsOwnLogAndHandedOn() {
        val context = RuntimeEnvironment.getApplication()
        var handedOn: Throwable? = null
        Thread.setDefaultUncaughtExceptionHandler { _, e -> handedOn = e }
        CrashLogCollector.install(context)

        val crash = IllegalStateException("boom")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)

        assertSame(crash, handedOn)
        val logs = CrashLogCollector.getCrashLogs(context)
        assertEquals(1, logs.size)
        assertTrue(logs[0].readText().contains("IllegalStateException: boom"))
    }
}
