/*
 * Records uncaught exceptions as plain-text crash reports on device storage, then passes each
 * crash on to the handler that was installed before. install keeps the application context, saves
 * the previous default handler, registers this object in its place and starts a background pass
 * that trims old reports. Nothing is written until install has run, because writeCrashLog returns
 * early without the saved context. On a crash, uncaughtException builds a report with app version,
 * device and thread details plus the stack trace, and writes it to a timestamped file. It then
 * delegates to the saved handler or ends the process. getCrashLogs lists those files newest first.
 */
package app.helper

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Process
import android.util.Log
import java.io.File
import java.io.FileFilter
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

object CrashLogCollector : Thread.UncaughtExceptionHandler {

    private const val FILE_PREFIX = "crash_"
    private const val FILE_SUFFIX = ".log"
    private const val TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS"
    private const val FILE_TIME_FORMAT = "yyyy-MM-dd_HH-mm-ss_SSS"
    /**
     * The cleanup runs only when more than 30 reports exist, and then removes the 10 oldest; for
     * example, 31 files leave 21.
     */
    private const val MAX_CRASH_FILES = 30
    private const val DELETE_CRASH_FILES = 10
    private const val TAG = "CrashLogCollector"

    /**
     * These volatile fields are written under the lock in install and read without it, both in
     * install's fast-path check and on crashing threads.
     */
    @Volatile
    private var installed = false

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var defaultHandler: Thread.UncaughtExceptionHandler? = null

    /**
     * The unlocked check skips the lock once the collector is installed, and the second check
     * inside synchronized stops two racing callers from both registering. Because installed is set
     * only after the handler swap, a failure before that point allows a later retry.
     */
    fun install(context: Context) {
        if (installed) return

        try {
            synchronized(this) {
                if (installed) return

                // Keeping the application context rather than the caller's context avoids holding
                // a short-lived component for the life of the process.
                val app = context.applicationContext
                appContext = app

                // The previous handler is saved before it is replaced so that crashes still reach
                // it; without this step the system's own crash handling would be skipped.
                val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
                defaultHandler = previousHandler

                Thread.setDefaultUncaughtExceptionHandler(CrashLogCollector)

                installed = true

                startCleanup(app)
            }
        } catch (t: Throwable) {
            logError(
                message = "Failed to initialize crash log collector",
                throwable = t
            )
        }
    }

    /**
     * File names embed a fixed-width timestamp, so descending name order is newest first; any
     * failure yields an empty list.
     */
    fun getCrashLogs(context: Context): List<File> {
        return try {
            val app = context.applicationContext
            val crashDir = getCrashDir(app)
            listCrashFiles(crashDir)
                .sortedWith(compareByDescending { it.name })
        } catch (t: Throwable) {
            logError(
                message = "Failed to read crash logs",
                throwable = t
            )
            emptyList()
        }
    }

    /**
     * Writing is wrapped so that a failed report never prevents the delegation below; with no
     * previous handler, the process kills itself and exits with status 10.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            writeCrashLog(thread, throwable)
        } catch (t: Throwable) {
            // ignore
        }

        val previousHandler = defaultHandler
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable)
        } else {
            Process.killProcess(Process.myPid())
            exitProcess(10)
        }
    }

    private fun buildReport(context: Context, thread: Thread, throwable: Throwable): String {
        val packageInfo = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: Throwable) {
            null
        }

        // longVersionCode exists only from Android P; older releases use the int versionCode, and
        // missing package info leaves the value empty.
        val versionCode = when {
            packageInfo == null -> ""
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> packageInfo.longVersionCode.toString()
            else -> @Suppress("DEPRECATION") packageInfo.versionCode.toString()
        }

        // A new formatter is made on each call, so SimpleDateFormat, which is not thread-safe, is
        // never shared between crashing threads.
        val dateFormat = SimpleDateFormat(TIME_FORMAT, Locale.US)

        return buildString {
            appendLine("time=${dateFormat.format(Date())}")
            appendLine("packageName=${context.packageName}")
            appendLine("versionName=${packageInfo?.versionName.orEmpty()}")
            appendLine("versionCode=${versionCode}")
            appendLine("brand=${Build.BRAND}")
            appendLine("model=${Build.MODEL}")
            appendLine("device=${Build.DEVICE}")
            appendLine("sdkInt=${Build.VERSION.SDK_INT}")
            appendLine("androidVersion=${Build.VERSION.RELEASE}")
            appendLine("threadName=${thread.name}")
            appendLine("threadId=${thread.id}")
            appendLine("crashDir=${getCrashDir(context).absolutePath}")
            appendLine()
            appendLine("stacktrace:")
            append(stackTraceToString(throwable))
        }
    }

    /**
     * Locale.US keeps the digits ASCII, so names match the prefix and suffix filter and sort by
     * time whatever the device locale is.
     */
    private fun createFileName(): String {
        val timePart = SimpleDateFormat(FILE_TIME_FORMAT, Locale.US).format(Date())
        return "$FILE_PREFIX$timePart$FILE_SUFFIX"
    }

    private fun deleteOldLogs(context: Context) {
        val crashDir = getCrashDir(context)
        if (!crashDir.isDirectory) return

        val files = listCrashFiles(crashDir)
        // Nothing is removed until the count exceeds MAX_CRASH_FILES.
        if (files.size <= MAX_CRASH_FILES) return

        // Oldest logs first, so the oldest ones are removed
        files
            .sortedWith(compareBy { it.name })
            .take(DELETE_CRASH_FILES)
            .forEach { file ->
                try {
                    file.delete()
                } catch (t: Throwable) {
                    logError(
                        message = "Failed to delete old crash log",
                        throwable = t
                    )
                }
            }
    }

    /**
     * Prefers the app-specific external Documents folder and falls back to internal files storage
     * when getExternalFilesDir returns null.
     */
    private fun getCrashDir(context: Context): File {
        val documentsDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)

        return if (documentsDir != null) {
            File(documentsDir, "crash")
        } else {
            File(context.filesDir, "crash")
        }
    }

    private fun listCrashFiles(crashDir: File): List<File> {
        if (!crashDir.isDirectory) return emptyList()
        // listFiles can return null on an I/O error, and that becomes an empty list.
        return crashDir.listFiles(FileFilter { file ->
            isCrashLogFile(file)
        })?.toList().orEmpty()
    }

    private fun writeCrashLog(thread: Thread, throwable: Throwable) {
        // Before install has stored the context, the crash is not recorded.
        val app = appContext ?: return
        val crashDir = getCrashDir(app)

        // mkdirs also creates missing parents; if it fails the report is dropped, and the
        // isDirectory check catches a plain file already sitting at that path.
        if (!crashDir.exists() && !crashDir.mkdirs()) return
        if (!crashDir.isDirectory) return

        val outFile = File(crashDir, createFileName())

        val report = buildReport(
            context = app,
            thread = thread,
            throwable = throwable
        )

        outFile.writeText(report, Charsets.UTF_8)
    }

    private fun startCleanup(context: Context) {
        try {
            // The cleanup runs on a daemon thread, so trimming never blocks install or keeps the
            // process alive.
            Thread(
                {
                    try {
                        deleteOldLogs(context)
                    } catch (t: Throwable) {
                        logError(
                            message = "Failed to clean up old crash logs",
                            throwable = t
                        )
                    }
                },
                "crash-log-cleanup"
            ).apply {
                isDaemon = true
                start()
            }
        } catch (t: Throwable) {
            logError(
                message = "Failed to start crash log cleanup",
                throwable = t
            )
        }
    }

    /**
     * Only regular files with the crash_ prefix and .log suffix count, so other files in the
     * folder are never listed or deleted.
     */
    private fun isCrashLogFile(file: File): Boolean {
        return file.isFile &&
                file.name.startsWith(FILE_PREFIX) &&
                file.name.endsWith(FILE_SUFFIX)
    }

    private fun stackTraceToString(throwable: Throwable): String {
        val writer = StringWriter()
        // use closes the PrintWriter, which flushes the trace into the StringWriter before it is
        // read.
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }

    /**
     * Logging failures are swallowed because this runs inside error paths, including crash
     * handling.
     */
    private fun logError(message: String, throwable: Throwable) {
        try {
            Log.w(TAG, message, throwable)
        } catch (e: Throwable) {
            // ignore
        }
    }
}
