/*
 * Copies up to 50 of the newest rows from an older SQLite table into the target AppDatabase once,
 * and records the outcome in ConfigStore so later calls return early. migrateIfNeeded checks the
 * legacy mode setting and the stored status, then runs migrate under a lock. migrate reads the
 * source read-only through readLegacyData, which checks the table and its columns, counts the rows
 * and maps the newest rows to Product objects. It then inserts the ids not already present in one
 * target transaction and trims the table. A read or write failure saves no status, so a later
 * process retries.
 */
package app.migration

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.config.AppConfig
import app.util.ConfigStore
import app.util.Logger
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.db.ProductDao
import com.qualedex.application.model.Product

object LegacyProductMigrator {

    /**
     * ConfigStore key whose value decides isMigrationDone; saveStatus writes it together with
     * three companion keys for the target name and the counts.
     */
    private const val MIGRATION_STATUS_KEY = "legacy_product_migration_v1_status"
    private const val LEGACY_TABLE = "k3_product_record"
    /**
     * Caps both the rows read from the legacy table, newest by datetime, and the cap passed to
     * trimToLimit on the target.
     */
    private const val LATEST_FOOTPRINT_LIMIT = 50
    /**
     * Statuses that end migration for good. A failed read, a table whose rows are all unusable, or
     * a failed write saves no status, so those cases are tried again.
     */
    private val doneStatuses = setOf("completed", "empty", "no_source")

    private val lock = Any()
    /**
     * Set before migrate runs and never cleared here, so after one attempt, successful or not,
     * further calls in this process stop at the lock check.
     */
    @Volatile
    private var migrationRunning = false

    fun migrateIfNeeded(
        context: Context,
        targetDatabaseName: String,
        targetDatabase: AppDatabase
    ) {
        // Unlocked check first: any legacy mode other than sqlite_global_v2, or a saved done
        // status, returns without taking the lock.
        if (AppConfig.legacyDatabaseMode != "sqlite_global_v2" || isMigrationDone()) return

        synchronized(lock) {
            // Re-checked under the lock so that two threads that both passed the first check
            // cannot both run migrate.
            if (isMigrationDone() || migrationRunning) return
            migrationRunning = true
            // Runs on the calling thread while holding lock, so concurrent callers block until all
            // database work ends.
            migrate(
                context = context.applicationContext,
                targetDatabaseName = targetDatabaseName,
                targetDatabase = targetDatabase
            )
        }
    }

    private fun migrate(
        context: Context,
        targetDatabaseName: String,
        targetDatabase: AppDatabase
    ) {
        // The path is AppConfig.dbName in the app's databases directory; a missing file is final
        // and is stored as no_source.
        val sourceDatabase = context.getDatabasePath(AppConfig.dbName)
        if (!sourceDatabase.isFile) {
            saveStatus("no_source", targetDatabaseName, 0, 0)
            Logger.i("LegacyProductMigrator", "旧版足迹数据库不存在，跳过迁移")
            return
        }

        // Any exception while opening or reading, including a failed column check, returns with no
        // status saved.
        val legacy = try {
            readLegacyData(sourceDatabase.absolutePath)
        } catch (exception: Exception) {
            Logger.e(
                "LegacyProductMigrator",
                exception,
                "读取旧版足迹数据库失败，保留源数据库并在下次进程启动后重试"
            )
            return
        }

        if (!legacy.tableExists) {
            saveStatus("no_source", targetDatabaseName, 0, 0)
            Logger.i("LegacyProductMigrator", "旧版数据库不存在足迹表，跳过迁移")
            return
        }
        if (legacy.sourceCount == 0) {
            saveStatus("empty", targetDatabaseName, 0, 0)
            Logger.i("LegacyProductMigrator", "旧版足迹表为空，迁移结束")
            return
        }
        // The table has rows, but every selected row had a null or blank id; no status is saved,
        // so each new process tries again.
        if (legacy.products.isEmpty()) {
            Logger.w("LegacyProductMigrator", "旧版足迹表包含数据但没有可迁移记录，保留源数据库并在下次进程启动后重试")
            return
        }

        var insertedCount = 0
        try {
            // The inserts and the trim share one transaction, so an exception rolls back both and
            // the early return discards insertedCount.
            targetDatabase.runInTransaction {
                insertedCount = insertMissingProducts(
                    targetDatabase = targetDatabase,
                    legacy = legacy
                )
            }
        } catch (exception: Exception) {
            Logger.e("LegacyProductMigrator", exception, "写入新版足迹数据库失败，目标事务已回滚")
            return
        }

        // Status is written only after the transaction succeeds. If commit() fails, the rows stay,
        // and the next run skips them because insertMissingProducts checks ids.
        if (saveStatus("completed", targetDatabaseName, legacy.sourceCount, insertedCount)) {
            Logger.i(
                "LegacyProductMigrator",
                "旧版足迹迁移完成: source=${legacy.sourceCount}, selected=${legacy.products.size}, inserted=$insertedCount"
            )
        } else {
            Logger.w(
                "LegacyProductMigrator",
                "旧版足迹已写入，但迁移标志保存失败；下次启动将以商品ID去重重试"
            )
        }
    }

    /**
     * Adds each legacy product whose id is absent from the target, leaving existing rows
     * untouched, then calls trimToLimit with 50. Example: 50 legacy rows of which 12 ids already
     * exist gives 38 inserts and returns 38.
     */
    private fun insertMissingProducts(
        targetDatabase: AppDatabase,
        legacy: LegacyProductData
    ): Int {
        val productDao = targetDatabase.productDao()
        var insertedCount = 0
        legacy.products.forEach { product ->
            if (!productDao.existsByProductId(product.id)) {
                productDao.insertOrUpdate(product)
                insertedCount++
            }
        }
        productDao.trimToLimit(LATEST_FOOTPRINT_LIMIT)
        return insertedCount
    }

    /**
     * An unset key or any other stored value counts as not done.
     */
    private fun isMigrationDone(): Boolean = ConfigStore.getString(MIGRATION_STATUS_KEY) in doneStatuses

    private fun saveStatus(
        status: String,
        targetDatabaseName: String,
        sourceCount: Int,
        insertedCount: Int
    ): Boolean {
        // commit() writes synchronously and returns whether it succeeded; migrate uses that result
        // to choose its log message.
        val editor = ConfigStore.preferences().edit()
        return editor
            .putString(MIGRATION_STATUS_KEY, status)
            .putString("legacy_product_migration_v1_target_database", targetDatabaseName)
            .putInt("legacy_product_migration_v1_source_count", sourceCount)
            .putInt("legacy_product_migration_v1_inserted_count", insertedCount)
            .commit()
    }

    /**
     * Opens read-only, and use closes the database on every path, including the early return for a
     * missing table.
     */
    private fun readLegacyData(databasePath: String): LegacyProductData {
        val sourceDatabase = SQLiteDatabase.openDatabase(
            databasePath,
            null,
            SQLiteDatabase.OPEN_READONLY
        )
        return sourceDatabase.use { database ->
            if (!database.hasLegacyTable()) {
                return@use LegacyProductData(false, 0, emptyList())
            }
            database.checkLegacyColumns()
            // Counts all rows, including those with null ids, so sourceCount can exceed the number
            // of mapped products.
            val sourceCount = database.rawQuery(
                "SELECT COUNT(*) FROM $LEGACY_TABLE",
                null
            ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
            // Newest 50 rows with a non-null id, ordered by datetime descending; the limit is
            // passed as a string, as this query API takes it.
            val products = database.query(
                LEGACY_TABLE,
                arrayOf("id", "name", "image", "price", "datetime"),
                "id IS NOT NULL",
                null,
                null,
                null,
                "datetime DESC",
                LATEST_FOOTPRINT_LIMIT.toString()
            ).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("id")
                val imageIndex = cursor.getColumnIndexOrThrow("image")
                val priceIndex = cursor.getColumnIndexOrThrow("price")
                val datetimeIndex = cursor.getColumnIndexOrThrow("datetime")
                buildList {
                    while (cursor.moveToNext()) {
                        // The SQL filter only excludes NULL, so blank ids are skipped here; a null
                        // image or price becomes an empty string.
                        val productId = cursor.getString(idIndex).orEmpty()
                        if (productId.isBlank()) continue
                        add(
                            Product().apply {
                                id = productId
                                index_image = cursor.getString(imageIndex).orEmpty()
                                price = cursor.getString(priceIndex).orEmpty()
                                save_time = cursor.getLong(datetimeIndex)
                            }
                        )
                    }
                }
            }
            LegacyProductData(
                tableExists = true,
                sourceCount = sourceCount,
                products = products
            )
        }
    }

    /**
     * True when sqlite_master lists a table with exactly this name.
     */
    private fun SQLiteDatabase.hasLegacyTable(): Boolean = rawQuery(
        "SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
        arrayOf(LEGACY_TABLE)
    ).use { it.moveToFirst() }

    private fun SQLiteDatabase.checkLegacyColumns() {
        val columns = rawQuery("PRAGMA table_info(`$LEGACY_TABLE`)", null).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            buildSet {
                while (cursor.moveToNext()) add(cursor.getString(nameIndex))
            }
        }
        val required = setOf("id", "name", "image", "price", "datetime")
        if (!columns.containsAll(required)) {
            val missing = required - columns
            throw IllegalStateException("旧版足迹表字段不完整: missing=$missing")
        }
    }

    /**
     * tableExists false leads to no_source and sourceCount 0 leads to empty; products holds at
     * most 50 mapped rows.
     */
    private data class LegacyProductData(
        val tableExists: Boolean,
        val sourceCount: Int,
        val products: List<Product>
    )
}
