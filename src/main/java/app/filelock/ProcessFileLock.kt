package app.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Pairs an in-process lock shared by name with an optional OS file lock on "<name>.lck", taken
 * only for exclusive acquires. Each acquire must be matched by exactly one release.
 */
class ProcessFileLock(name: String, directory: File?, private val exclusive: Boolean) {

    companion object {
        // One in-process lock per name, shared by all instances, since the FileChannel
        // lock only guards against other processes.
        private val locks: MutableMap<String, Lock> = HashMap()

        private fun getOrCreateLock(name: String): Lock {
            synchronized(locks) {
                return locks.getOrPut(name) { ReentrantLock() }
            }
        }
    }

    private val threadLock: Lock = getOrCreateLock(name)
    private var channel: FileChannel? = null

    private val lockFile: File? = directory?.let { File(it, "$name.lck") }

    /**
     * Acquire the lock. If the file lock fails, execution will continue without it.
     */
    fun acquire(exclusive: Boolean = this.exclusive) {
        // The in-process lock is taken first and for both modes, so threads of this process queue
        // here before touching the file.
        threadLock.lock()
        if (exclusive) {
            try {
                val file = lockFile
                    ?: throw IOException("No lock directory was provided.")
                file.parentFile?.mkdirs()

                // The channel is kept so release can close it, which also drops the file lock.
                val lockChannel = FileOutputStream(file).channel
                try {
                    lockChannel.lock()
                } catch (ex: IOException) {
                    lockChannel.close()
                    throw ex
                }
                channel = lockChannel
            } catch (ex: IOException) {
                // the file lock is optional, so continue holding only the in-process lock
                channel = null
            }

        }
    }

    /**
     * Release the lock if it is set.
     */
    fun release() {
        try {
            // clean up the lock if we can
            channel?.close()
        } catch (e: IOException) {
        }
        // Runs even if closing the channel failed, so the in-process lock is never left held.
        threadLock.unlock()
    }
}
