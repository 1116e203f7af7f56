package app.migration

import android.os.Looper
import app.config.AppConfig
import app.util.DensityUtils
import com.qualedex.application.K3Application
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import com.qualedex.application.db.DBClient
import com.qualedex.application.model.Product
import com.qualedex.component.app.ContextHolder

/**
 * Stored messages (per logged-in username) and the browse history, in the app's Room database.
 * Reads hit the database, so callers run them off the main thread; the two saves called on the main
 * thread post their write to a background thread, elsewhere they write at once.
 */
object MessageStore {
    /** The same cap the legacy footprint migration keeps. */
    private const val BROWSE_LIMIT = 50

    private fun username(): String = K3Application.getInstance().userManager.username.orEmpty()

    private fun database(): AppDatabase {
        val name = AppConfig.interfaceSite
        val db = DBClient.instance.getDB(name)
        val context = ContextHolder.getContext()
        LegacyMessageMigrator.migrateIfNeeded(context, name, db, username())
        LegacyProductMigrator.migrateIfNeeded(context, name, db)
        return db
    }

    private fun write(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) DensityUtils.runInBackground { block() } else block()
    }

    @JvmStatic
    fun save(message: AppMessage) {
        if (message.username == null) message.username = username()
        write { database().appMessageDao().insertOrUpdate(message) }
    }

    /** Records a viewed product; the history keeps the newest 50. */
    @JvmStatic
    fun save(product: Product) {
        write {
            val dao = database().productDao()
            dao.insertOrUpdate(product)
            dao.trimToLimit(BROWSE_LIMIT)
        }
    }

    /** Oldest first. */
    fun getMessagesByType(type: Int): List<AppMessage> = database().appMessageDao().getByType(type, username())

    /** The newest stored message of the type, or null when there is none. */
    fun createMessage(type: AppMessageType): AppMessage? = getMessagesByType(type.type).lastOrNull()

    fun markAllMessagesRead() = database().appMessageDao().markAllRead(username())

    fun markMessagesReadByType(type: Int) = database().appMessageDao().markReadByType(type, username())

    fun updateMessageRead(messageId: Long) = database().appMessageDao().markRead(messageId)

    val browseCount: Int
        get() = database().productDao().count()

    fun trimBrowseCount(count: Int) = database().productDao().trimToLimit(count)

    /** Newest first. */
    fun getBrowseProducts(): List<Product> = database().productDao().getAll()

    fun clearBrowseProducts() = database().productDao().deleteAll()

    fun removeBrowseProduct(productId: String) = database().productDao().deleteByProductId(productId)
}
