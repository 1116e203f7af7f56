/*
 * Seeds SQLite files in the app's database directory and then checks what the app's screens make
 * of those rows. The three cases are a version-4 database after an upgrade, the legacy global
 * database in the mode that AppConfig.legacyDatabaseMode selects, and the splash advert cache
 * across restarts. Each test builds its own AppDriver. The seeding must come before the launch of
 * the screen that reads the rows, so that the rows are already in place when it opens.
 */
package com.qualedex.application.db

import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import app.config.AppConfig
import com.qualedex.application.AppDriver
import com.qualedex.application.ui.browser.MyBrowseProductListActivity
import com.qualedex.application.ui.message.MessageListActivity
import com.qualedex.application.ui.splash.SplashAdvActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class LocalDataTest {

    /**
     * Turns the seeded times into epoch milliseconds for the INTEGER columns, using the default
     * locale and time zone. The assertions therefore expect the same calendar days back as the
     * strings parsed here.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    /**
     * Runs each statement in the given order on a file under the app's own database path. It then
     * stamps version, SQLite's user_version, which is the number an open helper compares with its
     * own to decide whether to upgrade.
     */
    private fun database(driver: AppDriver, name: String, version: Int, vararg sql: String) {
        // The parent directory may not exist yet in a fresh sandbox, and openOrCreateDatabase
        // cannot create it. `use` closes the handle before the app opens the same file.
        SQLiteDatabase.openOrCreateDatabase(driver.app.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use { db ->
            sql.forEach { db.execSQL(it) }
            // The version is set after the statements, so the file stands at the stated version
            // with its tables and rows already in place.
            db.version = version
        }
    }

    /** An app upgrade: the browse history of a version-4 database is still there, in the user's 我的足迹. */
    @Test
    fun anOldDatabaseKeepsItsRows() {
        AppDriver().use { driver ->
            val t1 = day.parse("2025-03-02 10:00:00")!!.time
            val t2 = day.parse("2025-03-01 09:00:00")!!.time
            // The file name is AppConfig.interfaceSite followed by "K3.db". The two Product rows
            // differ on purpose: the first has a null image and the earlier save_time, t2, and the
            // second has an empty image and the later one, t1.
            database(driver, AppConfig.interfaceSite + "K3.db", 4,
                "CREATE TABLE AppMessage (id INTEGER NOT NULL, msgid INTEGER NOT NULL, gtype INTEGER NOT NULL, title TEXT, content TEXT, url TEXT, level INTEGER NOT NULL, readed INTEGER NOT NULL, insertDate INTEGER NOT NULL, username TEXT, PRIMARY KEY(id))",
                "CREATE TABLE Product (L_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, uid TEXT, index_image TEXT, price TEXT, save_time INTEGER, characters TEXT)",
                "CREATE UNIQUE INDEX index_Product_id ON Product (id)",
                "INSERT INTO Product (id, uid, index_image, price, save_time) VALUES ('10001', '2001', NULL, '89', $t2)",
                "INSERT INTO Product (id, uid, index_image, price, save_time) VALUES ('10004', '2001', '', '158.5', $t1)")
            driver.launch(MyBrowseProductListActivity::class.java)
            driver.run(2000)
            // Only day headers and price labels pass the filter. Since t1 falls a day after t2,
            // the expected list is t1's day, its price ￥158.5, then t2's day and ￥89: one header
            // per day, newest first. Both image cases, null and empty, still give a row.
            assertEquals("newest day first", listOf("2025-03-02", "￥158.5", "2025-03-01", "￥89"),
                driver.texts().filter { it.startsWith("2025") || it.startsWith("￥") })
        }
    }

    /** The legacy global database (sqlite_global_v2) is read: the footprints with an id, the messages of the user (column mb: the account's mobile); a type above 2 is an emergency one. */
    @Test
    fun legacyDatabaseIsRead() {
        AppDriver().use { driver ->
            AppConfig.legacyDatabaseMode = "sqlite_global_v2"
            // The legacy mode is set before this file is written and before any screen opens. The
            // second footprint has an empty id and a zero time, so the single date and price
            // expected below show that it is left out.
            database(driver, AppConfig.dbName, 2,
                "CREATE TABLE k3_product_record (id TEXT, name TEXT, image TEXT, price TEXT, datetime INTEGER)",
                "INSERT INTO k3_product_record VALUES ('10007', '夹克', '', '99', ${day.parse("2025-02-01 08:00:00")!!.time})",
                "INSERT INTO k3_product_record VALUES ('', '无编号', '', '1', 0)",
                "CREATE TABLE k3_message (_id INTEGER PRIMARY KEY, msgid INTEGER, type INTEGER, title TEXT, content TEXT, url TEXT, level INTEGER, isread INTEGER, insert_date TEXT, mb TEXT)",
                "INSERT INTO k3_message VALUES (1, 501, 1, '系统升级', '今晚系统升级', '', 0, 0, '2025-01-01 10:00:00', '13800000001')",
                "INSERT INTO k3_message VALUES (2, 502, 3, '紧急通知', '暂停发货', '', 1, 0, '2025-01-02 10:00:00', '13800000001')",
                "INSERT INTO k3_message VALUES (3, 503, 1, '别人的消息', '不属于本账号', '', 0, 0, '2025-01-03 10:00:00', 'buyer')")
            driver.launch(MyBrowseProductListActivity::class.java)
            driver.run(2000)
            assertEquals(listOf("2025-02-01", "￥99"), driver.texts().filter { it.startsWith("2025") || it.startsWith("￥") })

            // The message list is opened only after login, because rows are matched to the account
            // through the mb column. The first row belongs to this account with type 1 and is
            // shown. The second belongs to the same account but has type 3, so it counts as an
            // emergency message and stays out of the System list. The third belongs to another
            // account.
            driver.login("seller", "seller123")
            driver.launch(MessageListActivity::class.java, Intent().putExtra("type", AppMessageType.System.type))
            assertTrue(driver.texts().toString(), "系统升级" in driver.texts() && "别人的消息" !in driver.texts() && "紧急通知" !in driver.texts())
        }
    }

    /** The day's splash adverts are cached (SplashAdvertCache): a later start that day shows one though the server has none now. */
    @Test
    fun splashAdvertIsCachedForTheDay() {
        AppDriver().use { driver ->
            driver.asHost = true
            driver.start()
            // Polls until the splash advert screen is on top and shows its skip label.
            fun advertShown() = driver.runUntil { driver.top is SplashAdvActivity && driver.texts().any { it.startsWith("跳过") } }
            // This relaunch shows the advert the fake server still offers, which lets the app keep
            // that day's adverts.
            driver.relaunch()
            assertTrue(advertShown())
            val adverts = driver.server.store().array("adverts")
            // Walks the array backwards, so removing index i never shifts an element that is still
            // to be checked. Every advert on the AD_APPKP channel leaves the server.
            for (i in adverts.size() - 1 downTo 0) if (adverts[i].asJsonObject["_channel"].asString == "AD_APPKP") adverts.remove(i)
            driver.relaunch()
            // The server now has no splash advert, so one can only come from what was cached
            // earlier the same day.
            assertTrue("the cached advert", advertShown())
        }
    }
}
