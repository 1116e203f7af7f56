package app.migration

import app.util.Logger
import app.util.ConfigStore
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.config.AppConfig
import com.qualedex.application.db.AppDatabase
import com.qualedex.application.db.AppMessage
import com.qualedex.application.db.AppMessageType
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LegacyMessageMigrator {
    private const val STATUS_COMPLETED = "completed"
    private const val STATUS_EMPTY = "empty"
    private const val STATUS_NO_SOURCE = "no_source"

    private val lock = Any()
    private val inProgress = LinkedHashSet<String>()

    fun migrateIfNeeded(
        context: Context,
        targetDatabaseName: String,
        targetDatabase: AppDatabase,
        username: String
    ) {
        if (AppConfig.legacyDatabaseMode != "sqlite_global_v2") return
        if (username.isBlank() || isMigrated(targetDatabaseName, username)) return

        // The NUL separator keeps pairs distinct when joined: database "a" with user "bc" and
        // database "ab" with user "c" give different keys.
        val migrationKey = "$targetDatabaseName\u0000$username"
        synchronized(lock) {
            // isMigrated is checked again under the lock because another caller may have finished
            // meanwhile. Keys are never removed from inProgress, so a failed attempt is not
            // retried until the process restarts.
            if (isMigrated(targetDatabaseName, username) || !inProgress.add(migrationKey)) return
            // Migration runs while holding the lock, so concurrent callers for any database wait
            // until it ends.
            migrate(context.applicationContext, targetDatabaseName, targetDatabase, username)
        }
    }

    private fun migrate(
        context: Context,
        targetDatabaseName: String,
        targetDatabase: AppDatabase,
        username: String
    ) {
        val legacyDatabaseFile = context.getDatabasePath(AppConfig.dbName)
        if (!legacyDatabaseFile.isFile) {
            saveStatus(STATUS_NO_SOURCE, targetDatabaseName, username, 0, 0)
            Logger.i("LegacyMessageMigrator", "旧版消息数据库不存在，跳过迁移")
            return
        }

        // A read failure, including missing columns from validateColumns, saves no status, so the
        // source stays marked pending.
        val legacyData = try {
            readLegacyData(legacyDatabaseFile.absolutePath, username)
        } catch (throwable: Exception) {
            Logger.e(
                "LegacyMessageMigrator",
                throwable,
                "读取旧版消息数据库失败，保留源数据库并在下次进程启动后重试"
            )
            return
        }

        if (!legacyData.tableExists) {
            saveStatus(STATUS_NO_SOURCE, targetDatabaseName, username, 0, 0)
            Logger.i("LegacyMessageMigrator", "旧版数据库不存在消息表，跳过迁移")
            return
        }

        if (legacyData.sourceCount == 0) {
            saveStatus(STATUS_EMPTY, targetDatabaseName, username, 0, 0)
            Logger.i("LegacyMessageMigrator", "当前账号的旧版消息表为空，迁移结束")
            return
        }

        var insertedCount = 0
        try {
            // All inserts share one transaction; on any failure none of them remain and
            // insertedCount is not reported.
            targetDatabase.runInTransaction {
                insertedCount = insertMissingMessages(targetDatabase, legacyData)
            }
        } catch (throwable: Exception) {
            Logger.e("LegacyMessageMigrator", throwable, "写入新版消息数据库失败，目标事务已回滚")
            return
        }

        // If commit fails, the next start runs again; already-present ids are skipped, so nothing
        // is inserted twice.
        if (saveStatus(STATUS_COMPLETED, targetDatabaseName, username, legacyData.sourceCount, insertedCount)) {
            Logger.i(
                "LegacyMessageMigrator",
                "旧版消息迁移完成: source=${legacyData.sourceCount}, inserted=$insertedCount"
            )
        } else {
            Logger.w(
                "LegacyMessageMigrator",
                "旧版消息已写入，但迁移标志保存失败；下次启动将以消息ID去重重试"
            )
        }
    }

    private fun isMigrated(targetDatabaseName: String, username: String): Boolean {
        // Status and username are stored per target database, so a migration for a second username
        // replaces the first user's marker.
        val status = ConfigStore.getString("legacy_message_migration_v1_status_$targetDatabaseName")
        val migratedUsername = ConfigStore.getString("legacy_message_migration_v1_username_$targetDatabaseName")
        return migratedUsername == username && status in setOf(
            STATUS_COMPLETED,
            STATUS_EMPTY,
            STATUS_NO_SOURCE
        )
    }

    private fun saveStatus(
        status: String,
        targetDatabaseName: String,
        username: String,
        sourceCount: Int,
        insertedCount: Int
    ): Boolean {
        // commit() writes synchronously and reports success, which decides whether the run is
        // marked done.
        return ConfigStore.preferences()
            .edit()
            .putString("legacy_message_migration_v1_status_$targetDatabaseName", status)
            .putString("legacy_message_migration_v1_username_$targetDatabaseName", username)
            .putInt("legacy_message_migration_v1_source_count_$targetDatabaseName", sourceCount)
            .putInt("legacy_message_migration_v1_inserted_count_$targetDatabaseName", insertedCount)
            .commit()
    }

    private fun readLegacyData(databasePath: String, username: String): LegacyMessageData {
        val legacyDatabase = SQLiteDatabase.openDatabase(
            databasePath,
            null,
            SQLiteDatabase.OPEN_READONLY
        )
        return legacyDatabase.use { database ->
            if (!tableExists(database)) {
                return@use LegacyMessageData(tableExists = false, sourceCount = 0, messages = emptyList())
            }
            validateColumns(database)

            val selectionArgs = arrayOf(username)
            // This count, not the list size, decides the empty status.
            val sourceCount = database.query(
                "k3_message",
                arrayOf("COUNT(*)"),
                "mb = ?",
                selectionArgs,
                null,
                null,
                null
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }

            val messages = ArrayList<AppMessage>()
            database.query(
                "k3_message",
                arrayOf(
                    "_id",
                    "msgid",
                    "type",
                    "title",
                    "content",
                    "url",
                    "level",
                    "isread",
                    "insert_date",
                    "mb"
                ),
                "mb = ?",
                selectionArgs,
                null,
                null,
                "_id DESC"
            ).use { cursor ->
                val idIndex = cursor.getColumnIndexOrThrow("_id")
                val msgIdIndex = cursor.getColumnIndexOrThrow("msgid")
                val typeIndex = cursor.getColumnIndexOrThrow("type")
                val titleIndex = cursor.getColumnIndexOrThrow("title")
                val contentIndex = cursor.getColumnIndexOrThrow("content")
                val urlIndex = cursor.getColumnIndexOrThrow("url")
                val levelIndex = cursor.getColumnIndexOrThrow("level")
                val readIndex = cursor.getColumnIndexOrThrow("isread")
                val insertDateIndex = cursor.getColumnIndexOrThrow("insert_date")
                val usernameIndex = cursor.getColumnIndexOrThrow("mb")

                while (cursor.moveToNext()) {
                    val rowId = cursor.getLong(idIndex)
                    val sourceMessageId = cursor.getLong(msgIdIndex)
                    val type = cursor.getInt(typeIndex)
                    messages += AppMessage().apply {
                        // Rows without a server message id get a negative key derived from the row id.
                        id = if (sourceMessageId > 0L) {
                            sourceMessageId
                        } else {
                            -rowId.coerceAtLeast(1L)
                        }
                        msgid = sourceMessageId
                        // Any type above 2 maps to Emergency; 2 and below, including negatives,
                        // map to System.
                        gtype = if (type > 2) AppMessageType.Emergency.type else AppMessageType.System.type
                        title = cursor.getString(titleIndex)
                        content = cursor.getString(contentIndex)
                        url = cursor.getString(urlIndex)
                        level = cursor.getInt(levelIndex)
                        readed = cursor.getInt(readIndex)
                        // An unparsable or blank date falls back to the positive msgid, otherwise
                        // 0.
                        insertDate = parseTime(
                            cursor.getString(insertDateIndex),
                            sourceMessageId.takeIf { it > 0L } ?: 0L
                        )
                        this.username = cursor.getString(usernameIndex)
                    }
                }
            }
            LegacyMessageData(
                tableExists = true,
                sourceCount = sourceCount,
                messages = messages.toList()
            )
        }
    }

    private fun insertMissingMessages(
        targetDatabase: AppDatabase,
        legacyData: LegacyMessageData
    ): Int {
        var insertedCount = 0
        val messageDao = targetDatabase.appMessageDao()
        legacyData.messages.forEach { message ->
            if (!messageDao.existsById(message.id)) {
                messageDao.insertOrUpdate(message)
                insertedCount++
            }
        }
        return insertedCount
    }

    private fun tableExists(database: SQLiteDatabase): Boolean {
        return database.rawQuery(
            "SELECT 1 FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
            arrayOf("k3_message")
        ).use { cursor ->
            cursor.moveToFirst()
        }
    }

    /**
     * Throws IllegalStateException naming the missing columns when any required column is absent.
     */
    private fun validateColumns(database: SQLiteDatabase) {
        val columns = database.rawQuery(
            "PRAGMA table_info(`k3_message`)",
            null
        ).use { cursor ->
            val nameIndex = cursor.getColumnIndexOrThrow("name")
            val names = HashSet<String>()
            while (cursor.moveToNext()) {
                names += cursor.getString(nameIndex)
            }
            names
        }

        val requiredColumns = setOf(
            "_id",
            "msgid",
            "type",
            "title",
            "content",
            "url",
            "level",
            "isread",
            "insert_date",
            "mb"
        )
        if (!columns.containsAll(requiredColumns)) {
            throw IllegalStateException("旧版消息表字段不完整: missing=${requiredColumns - columns}")
        }
    }

    private data class LegacyMessageData(
        val tableExists: Boolean,
        val sourceCount: Int,
        val messages: List<AppMessage>
    )

    private fun parseTime(value: String?, defaultValue: Long): Long {
        if (value == null || value.isBlank()) {
            return defaultValue
        }
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        /**
         * Strict parsing plus the full-length check rejects out-of-range fields and trailing text.
         * Parsing uses the device locale and time zone.
         */
        formatter.isLenient = false
        val position = ParsePosition(0)
        val date: Date = formatter.parse(value, position) ?: return defaultValue
        return if (position.index == value.length) date.time else defaultValue
    }

}
