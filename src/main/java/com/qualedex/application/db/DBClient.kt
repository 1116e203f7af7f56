/*
 * Opens Room AppDatabase instances by name through one shared DBClient and keeps each in an
 * in-memory pool so later calls reuse it. getDB is the entry point. It checks the pool, and on a
 * miss it calls open, which builds the database with createDB using the file name from buildPath
 * and the registered migrations. getDB then stores the result with a timestamp. The migrations
 * move versions 2, 3 and 4 to 5 by dropping an index, rebuild Product for 6 and add
 * EmergencyNoticeRecord for 7; Room chains them, so a version 3 file goes 3→5→6→7.
 */
package com.qualedex.application.db

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.qualedex.application.K3Application

class DBClient private constructor() {
    /**
     * Maps a database name to its cached handle and last access time; it is created on first use
     * with initial capacity 8, and nothing here removes entries.
     */
    private val pool: HashMap<String, DBCache> by lazy { HashMap(8) }

    /**
     * Versions 2, 3 and 4 each jump straight to 5 with the same step, so any of them reaches 5 in
     * a single migration.
     */
    private object MIGRATION_2_5 : Migration(2, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_3_5 : Migration(3, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_4_5 : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
        }
    }

    private object MIGRATION_5_6 : Migration(5, 6) {
        private fun readColumns(
            db: SupportSQLiteDatabase,
            tableName: String,
        ): Set<String> = LinkedHashSet<String>().apply {
            db.query("PRAGMA table_info(`$tableName`)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    add(cursor.getString(nameIndex))
                }
            }
        }

        /**
         * True when sqlite_master holds a table of that name, since moveToFirst succeeds only if
         * the query returned a row.
         */
        private fun tableExists(
            db: SupportSQLiteDatabase,
            tableName: String,
        ): Boolean = db.query(
            "SELECT name FROM sqlite_master WHERE type='table' AND name=?",
            arrayOf(tableName),
        ).use { cursor -> cursor.moveToFirst() }

        override fun migrate(db: SupportSQLiteDatabase) {
            // Dropping any leftover Product_new first means the CREATE below always starts from a
            // fresh, empty table.
            db.execSQL("DROP INDEX IF EXISTS index_Product_id")
            db.execSQL("DROP TABLE IF EXISTS Product_new")
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS Product_new (
                    L_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    id TEXT NOT NULL,
                    uid TEXT NOT NULL,
                    category_id TEXT NOT NULL,
                    article_number TEXT NOT NULL,
                    characters TEXT NOT NULL,
                    index_image TEXT NOT NULL,
                    price TEXT NOT NULL,
                    old_price TEXT NOT NULL,
                    is_price_section INTEGER NOT NULL,
                    min_price TEXT NOT NULL,
                    max_price TEXT NOT NULL,
                    is_whole_price_section INTEGER NOT NULL,
                    wholesale_price TEXT NOT NULL,
                    min_wholesale_price TEXT NOT NULL,
                    max_wholesale_price TEXT NOT NULL,
                    is_baohuan TEXT NOT NULL,
                    is_baotui TEXT NOT NULL,
                    create_time TEXT NOT NULL,
                    update_time TEXT NOT NULL,
                    save_time INTEGER NOT NULL,
                    market_id TEXT NOT NULL,
                    detail TEXT NOT NULL,
                    state INTEGER NOT NULL,
                    sale_state INTEGER NOT NULL,
                    published TEXT NOT NULL,
                    share_text TEXT NOT NULL,
                    link TEXT NOT NULL,
                    top_tag TEXT NOT NULL
                )
            """.trimIndent()
            )

            // Rows are copied only when the old table exists; otherwise the empty Product_new
            // simply becomes Product.
            if (tableExists(db, "Product")) {
                val columns = readColumns(db, "Product")
                val targetColumns = listOf(
                    "L_id", "id", "uid", "category_id", "article_number",
                    "characters", "index_image", "price", "old_price",
                    "is_price_section", "min_price", "max_price",
                    "is_whole_price_section", "wholesale_price",
                    "min_wholesale_price", "max_wholesale_price",
                    "is_baohuan", "is_baotui", "create_time",
                    "update_time", "save_time", "market_id", "detail",
                    "state", "sale_state", "published", "share_text",
                    "link", "top_tag"
                )
                // Columns missing in the old table get a default value
                val selectExpressions = targetColumns.joinToString(", ") { column ->
                    when (column) {
                        "L_id" -> if (column in columns) "`$column`" else "NULL"
                        "is_price_section", "state", "save_time", "sale_state", "is_whole_price_section" ->
                            if (column in columns) "ifnull(`$column`, 0)" else "0"

                        else -> if (column in columns) "ifnull(`$column`, '')" else "''"
                    }
                }
                // Example: if the old table has state but lacks top_tag and L_id, the select list
                // holds ifnull(`state`, 0), '' and NULL in those slots. A NULL L_id lets SQLite
                // assign a new rowid to the AUTOINCREMENT key, and ifnull turns stored NULLs into
                // values the NOT NULL columns accept.
                db.execSQL(
                    """
                    INSERT INTO Product_new (${targetColumns.joinToString(", ") { "`$it`" }})
                    SELECT $selectExpressions FROM Product
                    """.trimIndent()
                )
                // The old table is dropped only after its rows are copied, freeing the name for
                // the rename.
                db.execSQL("DROP TABLE Product")
            }

            // Runs in both branches, so after this migration Product always has the new schema.
            db.execSQL("ALTER TABLE Product_new RENAME TO Product")
        }
    }

    private object MIGRATION_6_7 : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS EmergencyNoticeRecord (
                    notice_key TEXT NOT NULL PRIMARY KEY,
                    notice_id TEXT NOT NULL,
                    user_type INTEGER NOT NULL,
                    title TEXT NOT NULL,
                    content TEXT NOT NULL,
                    create_time TEXT NOT NULL,
                    raw_json TEXT NOT NULL,
                    popup_shown INTEGER NOT NULL,
                    first_seen_time INTEGER NOT NULL,
                    last_seen_time INTEGER NOT NULL,
                    shown_time INTEGER NOT NULL
                )
            """.trimIndent()
            )
        }
    }

    private val lock = Any()

    private fun buildPath(databaseName: String): String {
        // Example: the name shop gives the file shopK3.db.
        return "${databaseName}K3.db"
    }

    private fun createDB(
        context: Context,
        path: String,
    ): AppDatabase {
        // Passing applicationContext keeps the database from holding on to a shorter-lived context
        // handed in by the caller.
        val db = Room.databaseBuilder(
            context.applicationContext,
            AppDatabase::class.java,
            path
        ).addMigrations(MIGRATION_2_5, MIGRATION_3_5, MIGRATION_4_5, MIGRATION_5_6, MIGRATION_6_7).build()
        return db
    }

    @Synchronized
    private fun open(context: Context?, databaseName: String): AppDatabase? {
        // A null context or empty name returns null rather than throwing; getDB turns that null
        // into an exception.
        if (context == null || databaseName.isEmpty()) {
            return null;
        }
        if (pool.containsKey(databaseName)) {
            val cache = pool[databaseName]
            // A pooled handle is reused only when it exists and reports open; otherwise a new one
            // is built.
            if (cache != null && null != cache.db && true == cache.db?.isOpen()) {
                return cache.db
            }
        }
        val path = buildPath(databaseName)
        try {
            return createDB(context, path)
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Build failures are rethrown unchecked, with the database name added for context.
            throw RuntimeException("databaseName is $databaseName,open DB error：${ex}")
        }
    }

    /**
     * 确保每个数据库只打开一次。
     */
    @Synchronized
    fun getDB(databaseName: String): AppDatabase {
        if (databaseName.isEmpty()) {
            throw RuntimeException("databaseName is empty,You can not open DB")
        }
        var db: AppDatabase?
        synchronized(lock) {
            // On a miss the new handle is stored with the current time; on a hit the timestamp is
            // refreshed and the stored handle is returned.
            val cache = pool[databaseName]
            if (null == cache) {
                db = open(K3Application.getInstance(), databaseName)
                if (null === db) {
                    throw RuntimeException("databaseName is $databaseName,open DB error[1]")
                }
                // Cache & reuse for good
                pool[databaseName] = DBCache(db!!, System.currentTimeMillis())
            } else {
                cache.lastTime = System.currentTimeMillis()
                db = cache.db
            }
        }
        return db!!
    }

    companion object {
        /**
         * Lazy synchronized creation plus the private constructor give a single shared DBClient.
         */
        val instance: DBClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DBClient()
        }
    }
}
