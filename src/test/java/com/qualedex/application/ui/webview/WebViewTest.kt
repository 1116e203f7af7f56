/*
 * Exercises the H5 screen's JavaScript bridge the way a page would. openPage opens a web page
 * through AppNavigator over MainActivity, then takes the WebView and the JsBridgeInterface
 * registered under AppConfig.jsBridgeObjectName. Requests go to callHandler as JSON with method,
 * params and callbackId. callbacks collects the invokeCallback scripts that the bridge evaluates
 * back into the page. driver, web and bridge are shared lateinit fields, so openPage must run
 * before call or callbacks.
 */
package com.qualedex.application.ui.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.webkit.WebView
import app.config.AppConfig
import app.navigation.AppNavigator
import app.qrcode.QrCodeEncoder
import com.qualedex.application.AppDriver
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.photography.PhotographyDetailActivity
import com.qualedex.application.ui.qrcode.QRCodeScanActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.URL
import java.time.Duration
import kotlin.random.Random

/** The H5 screen and its JavaScript bridge, called the way the page's script calls it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
class WebViewTest {

    private lateinit var driver: AppDriver
    private lateinit var web: WebView
    private lateinit var bridge: JsBridgeInterface

    private fun openPage(url: String) {
        driver.asHost = true
        driver.launch(MainActivity::class.java)
        AppNavigator.openWebPage(driver.top, "帮助中心", url)
        driver.run()
        web = driver.top.findViewById(R.id.webView)
        bridge = shadowOf(web).getJavascriptInterface(AppConfig.jsBridgeObjectName) as JsBridgeInterface
    }

    /** What the page's script is called back with (invokeCallback arguments), in order, until [id] ends. */
    private fun callbacks(id: String, millis: Long = 10000): List<Pair<String, String>> {
        val out = mutableListOf<Pair<String, String>>()
        val looper = shadowOf(Looper.getMainLooper())
        var last: String? = null
        // Matches invokeCallback('c1', 'success', {...}); group 1 is the status word and group 2
        // the argument, e.g. 'progress', 0.5 gives "progress" to "0.5".
        val call = Regex("""invokeCallback\('$id', '(\w+)', (.*)\);""")
        fun see() {
            val js = shadowOf(web).lastEvaluatedJavascript
            // The !== check compares identity, so the same script object is counted once, while a
            // new but equal one still counts. Quotes around a string argument are removed, and
            // JSON is left as is.
            if (js !== last) js?.let { call.find(it) }?.let { out += it.groupValues[1] to it.groupValues[2].removeSurrounding("'") }
            last = js
        }
        see() // a callback that came while the driver ran
        var left = millis
        // Waits until a callback other than progress arrives, e.g. success or failed, or until
        // millis of clock time are used up. It moves in 10 ms steps, which is 1000 steps for the
        // default 10000.
        while (left > 0 && out.lastOrNull()?.first.let { it == null || it == "progress" }) {
            // One task at a time: the page is called back once per evaluated script.
            while (!looper.isIdle) {
                // lastEvaluatedJavascript keeps only the newest script, so it is read after every
                // single task. Draining the whole looper first would lose the progress calls in
                // between.
                looper.runOneTask()
                see()
            }
            // The real sleep gives other threads time to work, and advancing the shadow clock
            // makes delayed main-looper tasks due.
            Thread.sleep(10)
            ShadowSystemClock.advanceBy(Duration.ofMillis(10))
            left -= 10
        }
        return out
    }

    private fun call(method: String, params: String, id: String): List<Pair<String, String>> {
        bridge.callHandler("""{"method":"$method","params":$params,"callbackId":"$id"}""")
        return callbacks(id)
    }

    private fun galleryImage(name: String, bitmap: Bitmap): Uri {
        // mkdirs first creates the gallery folder under cacheDir. The bitmap is written as a JPEG
        // at quality 100 and returned as a file: URI.
        val file = File(driver.app.cacheDir, "gallery/$name").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return Uri.fromFile(file)
    }

    /** chooseImage from the album, the local image's data, and its upload with progress, as a page does. */
    @Test
    fun pageChoosesShowsAndUploadsAnImage() {
        AppDriver().use {
            driver = it
            openPage(driver.server.baseUrl() + "/help/center")
            assertEquals(driver.server.baseUrl() + "/help/center", shadowOf(web).lastLoadedUrl)
            assertTrue(driver.texts().toString(), "帮助中心" in driver.texts())

            bridge.callHandler("""{"method":"chooseImage","params":{"count":"1","sourceType":"album"},"callbackId":"c1"}""")
            driver.run(500)
            val picker = driver.external.single()
            // Random pixels with the alpha byte forced to 0xFF give an opaque 400 by 400 image
            // that JPEG compresses poorly.
            val noise = Bitmap.createBitmap(IntArray(400 * 400) { Random.nextInt() or 0xFF000000.toInt() }, 400, 400, Bitmap.Config.ARGB_8888)
            driver.answer(picker, Activity.RESULT_OK, Intent().setData(galleryImage("photo.jpg", noise)))
            val chosen = callbacks("c1").single()
            assertEquals("success", chosen.first)
            val localId = JSONObject(chosen.second).getJSONArray("localIds").getString(0)

            val data = JSONObject(call("getLocalImgData", """{"localId":"$localId"}""", "c2").single().second).getString("localData")
            assertTrue(data.take(30), data.startsWith("data:image/jpeg;base64,"))
            val bytes = Base64.decode(data.substringAfter(","), Base64.DEFAULT)
            assertEquals(400, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)

            val uploadUrl = driver.server.baseUrl() + "/Upload/image?type=h5"
            val upload = call("uploadImage", """{"localId":"$localId","upload_url":"$uploadUrl"}""", "c3")
            val progress = upload.filter { p -> p.first == "progress" }.map { p -> p.second.toDouble() }
            assertTrue("progress rises to 1: $progress", progress.size > 1 && progress == progress.sorted() && progress.last() == 1.0 && progress.first() < 1.0)
            assertEquals("success", upload.last().first)
            val answer = JSONObject(upload.last().second).getJSONObject("data")
            // The server keeps uploads by path, and !! fails the test if the answered path was
            // never stored.
            val stored = driver.server.store().uploads()[answer.getString("path")]!!
            // The stored byte count must equal the gallery file's length, so the file is sent
            // unchanged.
            assertEquals(File(driver.app.cacheDir, "gallery/photo.jpg").length(), stored.bytes.size.toLong())
            assertTrue(answer.getString("url"), answer.getString("url").endsWith(answer.getString("path")))

            // A cancelled picker and an image the page never chose fail.
            bridge.callHandler("""{"method":"chooseImage","params":{"count":"1","sourceType":"album"},"callbackId":"c4"}""")
            driver.run(500)
            driver.answer(driver.external.single(), Activity.RESULT_CANCELED, null)
            assertEquals("failed" to "未选择图片", callbacks("c4").single())
            // An unknown localId such as none fails at once with no progress, since single()
            // allows only one callback.
            assertEquals("failed" to "未找到上传的文件", call("uploadImage", """{"localId":"none","upload_url":"$uploadUrl"}""", "c5").single())

            // A long press on a picture of the page: 保存 puts it into the gallery.
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, answer.getString("url")))
            shadowOf(web).onLongClickListener.onLongClick(web) // the press the WebView's engine passes on
            driver.tap("保存")
            assertTrue(driver.runUntil { ShadowToast.getTextOfLatestToast() == "文件已保存至图库" })
            val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The saved image is looked up in MediaStore: its RELATIVE_PATH must start with DCIM,
            // and the file at DATA must decode to the 400-pixel-wide image.
            driver.app.contentResolver.query(images, arrayOf(MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.RELATIVE_PATH), null, null, null)!!.use { c ->
                assertTrue(c.moveToFirst())
                assertTrue(c.getString(1), c.getString(1).startsWith("DCIM"))
                val bytes = File(c.getString(0)).readBytes()
                assertEquals(400, BitmapFactory.decodeByteArray(bytes, 0, bytes.size).width)
            }
        }
    }

    /** QR scan, signed params the page sends to the API, and actions the page opens. */
    @Test
    fun pageScansSignsAndOpens() {
        AppDriver().use {
            driver = it
            openPage(driver.server.baseUrl() + "/help/center")
            bridge.callHandler("""{"method":"openQRCodeScan","params":{},"callbackId":"s1"}""")
            driver.run()
            assertTrue(driver.top is QRCodeScanActivity)
            driver.tap("相册")
            driver.answer(driver.external.single(), Activity.RESULT_OK, Intent().setData(galleryImage("qr.jpg", QrCodeEncoder.encode("qualedex://sheying?id=3001", 400, null))))
            driver.run()
            assertEquals("success" to "qualedex://sheying?id=3001", callbacks("s1").single())

            // buildSecureParams answers with the signed parameter object, and its keys and values
            // are sent unchanged as the query below.
            val signed = JSONObject(call("buildSecureParams", """{"params":{"uid":"3001"}}""", "p1").single().second)
            driver.server.verifySign(AppConfig.baseKey)
            // Each value goes through Uri.encode, so a character such as & or = in a value can't
            // split the query.
            val query = signed.keys().asSequence().joinToString("&") { k -> k + "=" + Uri.encode(signed.getString(k)) }
            val answer = JSONObject(URL(driver.server.baseUrl() + "/Sheying/SheyingDetail?" + query).readText())
            assertEquals(answer.toString(), 0, answer.getInt("code"))
            assertEquals("光影服装摄影工作室", answer.getJSONObject("data").getString("title"))

            // open has no callbackId, so no callback is awaited. After driver.run(2000), the
            // detail screen must be on top.
            bridge.callHandler("""{"method":"open","params":{"type":"sheying","data":"3001"}}""")
            driver.run(2000)
            assertTrue(driver.top is PhotographyDetailActivity)
        }
    }
}
