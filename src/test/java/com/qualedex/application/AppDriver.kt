package com.qualedex.application

import android.app.Activity
import app.config.AppConfig
import app.navigation.AppNavigator
import app.filter.UserManager
import app.filter.ValueCache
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
            if (asHost) finishAsHost()
        }
        controllers.filter { it.get().isFinishing && !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun startRequested() {
        // Robolectric hands back the started intents newest first; the host starts them in the order asked.
        val intents = generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()
        for ((index, intent) in intents.withIndex()) {
            val asker = if (asHost) controllers.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed } else null
            if (asker != null && intent.component == null) external += intent.also { externalAskedBy[it] = asker }
            val name = intent.component?.className ?: continue
            // Of several asked at once (startActivities) the host creates only the last; the others when they come to the top.
            if (asHost && index < intents.size - 1) deferred += intent
            if (asHost && index < intents.size - 1) continue
            // SINGLE_TOP onto an activity of the same class: the host hands it the intent (onNewIntent).
            val same = asker?.takeIf { it.javaClass.name == name && intent.flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 }
            if (same != null) controllers.first { it.get() === same }.newIntent(intent)
            if (same != null) continue
            // CLEAR_TOP and SINGLE_TOP onto a running activity of that class: the host closes the ones above it and hands it the intent.
            val clearTop = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            val running = controllers.lastOrNull { it.get().javaClass.name == name && !it.get().isFinishing && !it.get().isDestroyed }
                ?.takeIf { intent.flags and clearTop == clearTop }
            if (running != null) controllers.drop(controllers.indexOf(running) + 1).forEach { it.get().finish() }
            if (running != null) running.newIntent(intent)
            if (running != null) continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(name) as Class<Activity>
            val below = asker?.takeIf { it !in stopped }?.let { a -> controllers.first { it.get() === a } }
            below?.pause()
            controllers += Robolectric.buildActivity(cls, intent).setup().also { if (asker != null) askedBy[it.get()] = asker to intent }
            below?.stop()?.also { stopped += it.get() }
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

    /** A first run from the launcher, as a user does it: agrees to the privacy terms, swipes the guide to its end and
     *  closes it; the main screen is then on top. */
    fun start(): Activity {
        launch(com.qualedex.application.ui.splash.SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        tap("同意")
        runUntil { top is com.qualedex.application.ui.splash.GuideActivity }
        swipeToLast()
        tapId("closeButton")
        runUntil { top is com.qualedex.application.ui.MainActivity }
        run(2000)
        return top
    }

    /** Leaves the app (finishes every screen), then the host starts it again: [intent] to the launcher activity. */
    fun relaunch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) {
        while (runCatching { top }.isSuccess) {
            top.finish()
            run(200)
        }
        launch(com.qualedex.application.ui.splash.SplashActivity::class.java, intent)
    }

    /** Lets app time pass (run) until [done] holds, at most [millis] of app time; answers whether it came to hold. */
    fun runUntil(millis: Long = 15000, done: () -> Boolean): Boolean {
        var left = millis
        while (left > 0) {
            if (runCatching(done).getOrDefault(false)) return true
            run(250)
            left -= 250
        }
        return runCatching(done).getOrDefault(false)
    }

    /** Presses the back key on the top activity (key down and up, as the host delivers it). */
    fun pressBack() {
        val activity = top
        activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK))
        run(500)
    }

    /** Taps the list row (the item view of the RecyclerView) that shows [text], as a user taps a list entry. */
    fun tapItem(text: String) {
        var view: View = findText(text) ?: throw AssertionError("no \"$text\" on screen: " + texts())
        while (view.parent !is androidx.recyclerview.widget.RecyclerView) view = view.parent as? View ?: throw AssertionError("\"$text\" is in no list")
        click(view)
    }

    init {
        // A new process per driver, as the host gives: Robolectric keeps the app's static user singleton between tests,
        // so the application gets a fresh one (reading this test's empty preferences).
        UserManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        K3Application::class.java.getDeclaredField("userManager").apply { isAccessible = true }
            .set(app, UserManager.getInstance(app))
        // and the follow states cached by the previous test's screens, and the push stand-in's switch and alias
        ValueCache.get(app).clear()
        val push = com.igexin.sdk.PushManager.getInstance()
        push.turnOnPush(app)
        com.igexin.sdk.PushManager::class.java.getDeclaredField("alias").apply { isAccessible = true }.set(push, null)
        // and the process-wide database pool: its open databases belong to the previous test's files.
        val pool = com.qualedex.application.db.DBClient::class.java.getDeclaredField("pool\$delegate").apply { isAccessible = true }
        (pool.get(com.qualedex.application.db.DBClient.instance) as Lazy<*>).takeIf { it.isInitialized() }?.let { (it.value as HashMap<*, *>).clear() }
    }

    /**
     * When true the driver does the rest of the host's part too: pauses and stops the activity under a newly started one,
     * restarts and resumes it when the ones above have finished, hands a finished activity's result back to the activity
     * that asked for it, and keeps intents for other apps (picker, camera, browser, dialer) in [external] for [answer].
     */
    var asHost = false

    /** Intents for other apps that the app asked for while [asHost], oldest first. */
    val external = mutableListOf<Intent>()
    private val externalAskedBy = HashMap<Intent, Activity>()
    private val askedBy = HashMap<Activity, Pair<Activity, Intent>>()
    private val stopped = HashSet<Activity>()
    private val deferred = mutableListOf<Intent>()

    private fun finishAsHost() {
        for (done in controllers.filter { it.get().isFinishing && !it.get().isDestroyed }) {
            done.pause()
            askedBy.remove(done.get())?.let { (asker, intent) ->
                runCatching { shadowOf(asker).receiveResult(intent, shadowOf(done.get()).resultCode, shadowOf(done.get()).resultIntent) }
            }
            val below = controllers.lastOrNull { !it.get().isFinishing && !it.get().isDestroyed }
            if (deferred.isNotEmpty() && controllers.lastOrNull { !it.get().isDestroyed } === done) {
                val intent = deferred.removeAt(deferred.size - 1)
                @Suppress("UNCHECKED_CAST")
                controllers.add(controllers.indexOf(done), Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup())
            } else if (below != null && stopped.remove(below.get())) below.restart().resume()
            done.stop().destroy()
        }
    }

    /** Answers an intent of [external] the way the other app does: [data] goes back to the activity that asked. */
    fun answer(intent: Intent, resultCode: Int, data: Intent?) {
        external -= intent
        shadowOf(externalAskedBy.remove(intent) ?: throw AssertionError("not asked: $intent")).receiveResult(intent, resultCode, data)
        run()
    }

    /** Taps the row that shows [text], as a finger does: the touch goes to the nearest clickable view holding the text. */
    fun tapRow(text: String) = tapIn(screen, text)

    /** The popup window showing on top (the filter menus drop down as popups), if any. */
    val popup: android.widget.PopupWindow? get() = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    /** Taps the view showing [text] inside [root] (a tab page, a popup's content), as a finger does: the touch goes
     *  to the nearest clickable view holding the text. */
    fun tapIn(root: View, text: String) {
        var view: View = findText(text, root) ?: throw AssertionError("no \"$text\" in " + texts(root))
        while (!view.isClickable) view = view.parent as? View ?: throw AssertionError("\"$text\" is in nothing clickable")
        click(view)
    }

    /** Pulls the list of the refresh layout [layout] up past its last row, as a finger drags it: asks for the next page. */
    fun pullUp(layout: ViewGroup) {
        (0 until layout.childCount).map { layout.getChildAt(it) }.filterIsInstance<androidx.recyclerview.widget.RecyclerView>()
            .forEach { it.scrollToPosition(it.adapter!!.itemCount - 1) }
        run(300)
        val down = android.os.SystemClock.uptimeMillis()
        var y = layout.height * 0.8f
        fun send(action: Int) = layout.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, layout.width / 2f, y, 0))
        send(android.view.MotionEvent.ACTION_DOWN)
        repeat(10) { y -= layout.height * 0.05f; send(android.view.MotionEvent.ACTION_MOVE); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        send(android.view.MotionEvent.ACTION_UP)
        run(2000)
    }

    override fun close() {
        controllers.reversed().forEach { runCatching { if (it.get() in stopped) it.destroy() else if (!it.get().isDestroyed) it.pause().stop().destroy() } }
        server.stop()
    }
}
