/*
 * Static helpers that get their context from ContextHolder. One main-thread Handler and one cached
 * thread pool are shared by every caller. The many alias methods forward to a few implementations:
 * dp2px(Float), getScreenWidth, getScreenHeight, getStatusBarHeight, copyToClipboard, postDelayed,
 * runOnUiThread and runInBackground.
 */
package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import com.qualedex.component.app.ContextHolder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Screen sizes, dp conversion, toasts, clipboard, soft input and main/background thread helpers. */
object DensityUtils {
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Creates threads on demand and reuses idle ones; threads idle for 60 seconds end. The pool is
     * never shut down here.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()

    @JvmStatic
    fun getContext(): Context = ContextHolder.getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun getString(resId: Int): String = getContext().getString(resId)

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
     * 2.75 is 27.5 + 0.5 = 28. Negative values truncate toward zero: -1 dp at density 2.0 is -2 +
     * 0.5 = -1.5, which gives -1.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * getContext().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun getScreenWidth(): Int = getContext().resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun screenWidthPx(): Int = getScreenWidth()

    @JvmStatic
    fun getDisplayWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = getContext().resources.displayMetrics.heightPixels

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    @JvmStatic
    fun screenHeightPx(): Int = getScreenHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = getContext().resources
        // Looks up the platform dimension by name at runtime; an id of 0 means it was not found,
        // and the height is then 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(): Int = getStatusBarHeight()

    /** Puts the activity's display metrics back to the system's, undoing any density adaptation. */
    @JvmStatic
    fun restoreDensity(activity: Activity) {
        // Only this activity's metrics object is changed, in place, so layouts inflated after the
        // call use system density while the application context's metrics stay as they are.
        val system = Resources.getSystem().displayMetrics
        val metrics = activity.resources.displayMetrics
        metrics.density = system.density
        metrics.scaledDensity = system.scaledDensity
        metrics.densityDpi = system.densityDpi
    }

    @JvmStatic
    fun showToast(msg: CharSequence?) {
        if (msg.isNullOrEmpty()) return
        // Toasts need a looper thread, so the call goes through runOnUiThread; the application
        // context is used, so no activity is held.
        runOnUiThread { Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show() }
    }

    @JvmStatic
    fun copyToClipboard(text: String?) {
        val clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A null text copies an empty string, under the clip label "text".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text.orEmpty()))
    }

    @JvmStatic
    fun copyText(text: String?) = copyToClipboard(text)

    @JvmStatic
    fun dialPhone(phone: String?) {
        // A null phone gives "tel:", so the dialer opens with no number.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.orEmpty()))
        // The context may be the application context, which is not an activity and needs a new
        // task to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        getContext().startActivity(intent)
    }

    @JvmStatic
    fun showSoftInput(editText: EditText) {
        // Focus is requested first, so the input method attaches to this field.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Works through the window token; a view that is not attached has no token and hides
        // nothing.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to use.
        val view = activity.currentFocus ?: activity.window.decorView
        hideSoftInput(view)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        // The runnable runs on the main thread after the delay; nothing in this object removes it
        // once posted.
        mainHandler.postDelayed(runnable, delayMillis)
    }

    @JvmStatic
    fun runDelayed(runnable: Runnable, delayMillis: Long) = postDelayed(runnable, delayMillis)

    /** Runs at once when already on the main thread, otherwise posts to it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        // On the main thread the runnable runs before this returns and its exceptions reach the
        // caller; from other threads it runs later and the caller does not wait.
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnMainThread(runnable: Runnable) = runOnUiThread(runnable)

    @JvmStatic
    fun runOnMain(runnable: Runnable) = runOnUiThread(runnable)

    @JvmStatic
    fun runOnUi(runnable: Runnable) = runOnUiThread(runnable)

    @JvmStatic
    fun runInBackground(runnable: Runnable) {
        executor.execute(runnable)
    }

    @JvmStatic
    fun runOnBackground(runnable: Runnable) = runInBackground(runnable)

    @JvmStatic
    fun runOnWorkerThread(runnable: Runnable) = runInBackground(runnable)

    @JvmStatic
    fun runAsync(runnable: Runnable) = runInBackground(runnable)

    @JvmStatic
    fun executeAsync(runnable: Runnable) = runInBackground(runnable)
}
