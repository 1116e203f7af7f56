package com.qualedex.application

import android.app.Activity
import app.config.AppConfig
import app.navigation.AppNavigator
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import server.ApiServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Does the host's part for tests and the start command: runs the replacement API server, starts activities the app
 * asks for (as the host would), lets the main looper and the clock run while the app's background work answers.
 */
class AppDriver : AutoCloseable {
    val app = RuntimeEnvironment.getApplication()

    /** On the manifest's API host (127.0.0.1:8088) unless -Dserver.port names another port for a parallel run. */
    val server: ApiServer = ApiServer.start(System.getProperty("server.port")?.toInt() ?: 8088).also {
        AppConfig.apiHost = it.baseUrl() + "/"
    }
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity on top: the last started one that isn't finishing. */
    val top: Activity get() = controllers.map { it.get() }.last { !it.isFinishing && !it.isDestroyed }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent(app, cls)): T {
        val controller = Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup()
        controllers += controller
        run()
        return controller.get()
    }

    /** Lets [millis] of app time pass in small steps, answering startActivity calls the way the host does. */
    fun run(millis: Long = 1500) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
            left -= 50
            startRequested()
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startRequested() {
        // Robolectric hands back the started intents newest first; the host starts them in the order asked.
        val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        for (intent in intents) {
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name) as Class<Activity>
            controllers += Robolectric.buildActivity(cls, intent).setup()
        }
    }

    /** The dialog on top of the screen, if one is showing. */
    val dialog: Dialog? get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The root the user sees: the showing dialog's window, else the top activity's. */
    val screen: View get() = (dialog?.window ?: top.window).decorView

    /** Every visible, non-empty text on the screen (dialog first), in layout order. */
    fun texts(root: View = screen): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString().trim()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    /** The visible view showing [text] (dialog first), or null. */
    fun findText(text: String, root: View = screen): TextView? {
        fun walk(v: View): TextView? {
            if (v.visibility != View.VISIBLE) return null
            if (v is TextView && v.text.toString().trim() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(root)
    }

    /** Taps the view showing [text], as a user does. */
    fun tap(text: String) {
        val view = findText(text) ?: throw AssertionError("no \"$text\" on screen: " + texts())
        click(view)
    }

    /** Types [text] into the edit field with the id [name] on the screen. */
    fun type(name: String, text: String) {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val field = screen.findViewById<android.widget.EditText>(id) ?: throw AssertionError("no field $name on screen")
        field.setText(text)
    }

    /** Logs in the way a user does: opens the login screen, ticks the agreement, types the account and taps login. */
    fun login(username: String, password: String) {
        AppNavigator.openLogin(top)
        run()
        tapId("layoutLoginAgreement")
        type("et_username", username)
        type("etPassword", password)
        tapId("btn_login")
        run()
    }

    /** Swipes the first pager on the screen to its last page, as a user does. */
    fun swipeToLast() {
        fun walk(v: View): androidx.viewpager2.widget.ViewPager2? =
            v as? androidx.viewpager2.widget.ViewPager2 ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
        val pager = walk(screen) ?: throw AssertionError("no pager on screen")
        pager.currentItem = (pager.adapter?.itemCount ?: 1) - 1
        run(500)
    }

    /** Taps the view with the id [name] on the screen. */
    fun tapId(name: String) {
        val id = app.resources.getIdentifier(name, "id", app.packageName)
        val view = screen.findViewById<View>(id) ?: throw AssertionError("no view $name on screen")
        click(view)
    }

    /** The view tree of the screen with ids, bounds and texts: for finding out what a screen shows. */
    fun dump(v: View = screen, depth: Int = 0): String = buildString {
        val id = if (v.id > 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        append("  ".repeat(depth)).append(v.javaClass.simpleName).append(" #").append(id)
            .append(" [${v.left},${v.top} ${v.width}x${v.height}] ").append(if (v.visibility == View.VISIBLE) "" else "hidden ")
            .append((v as? TextView)?.text ?: "").append('\n')
        if (v is ViewGroup && v.visibility == View.VISIBLE) for (i in 0 until v.childCount) append(dump(v.getChildAt(i), depth + 1))
    }

    fun screenshot(file: File, activity: Activity = top) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun click(view: View) {
        view.performClick()
        run(500)
    }

    override fun close() {
        controllers.reversed().forEach { runCatching { if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        server.stop()
    }
}
