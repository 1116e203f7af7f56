/*
 * Routes analytics calls to the Umeng MobclickAgent library. Calls whose context or event id is
 * null or empty are dropped instead of being forwarded. The detail, index, screen and share
 * helpers each wrap one key/value pair in a map under a fixed event id. They then pass it through
 * onEventWithMap, where the null checks happen. recordEvent instead forwards category, action and
 * label to K3RetrofitBridge. Page and lifecycle calls are thin guards over the matching
 * MobclickAgent methods.
 */
package app.helper

import android.content.Context
import android.text.TextUtils
import app.api.K3RetrofitBridge
import com.umeng.analytics.MobclickAgent

object Analytics {

    @JvmStatic
    fun onDetailEvent(context: Context?, key: String, value: String) {
        // A null context becomes a null application context here, which onEventWithMap then
        // silently ignores.
        onEventWithMap(context?.applicationContext, "detailfunction", mapOf(key to value))
    }

    @JvmStatic
    fun onIndexEvent(context: Context?, key: String, value: String) {
        onEventWithMap(context?.applicationContext, "indexfunction", mapOf(key to value))
    }

    /**
     * @param category
     * @param action
     * @param label
     */
    @JvmStatic
    fun recordEvent(category: String?, action: String?, label: String?) {
        // The arguments are passed through as given, with no null or empty check.
        K3RetrofitBridge.requestUmengEvent(category, action, label)
    }

    /**
     * 记录基本自定义事件
     *
     * @param context
     * @param eventId
     */
    @JvmStatic
    fun onEvent(context: Context?, eventId: String?) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return
        }
        MobclickAgent.onEvent(context.applicationContext, eventId)
    }

    /**
     * 记录基本自定义事件
     *
     * @param context
     * @param eventId
     * @param label
     */
    @JvmStatic
    fun onEventWithLabel(context: Context?, eventId: String?, label: String?) {
        // Both eventId and label must be non-empty; an empty label drops the event rather than
        // sending it unlabeled.
        if (context == null
                || TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
            return
        }
        MobclickAgent.onEvent(context.applicationContext, eventId, label)
    }

    /**
     * 记录自定义事件
     *
     * @param context
     * @param eventId
     * @param params
     */
    @JvmStatic
    fun onEventWithMap(context: Context?, eventId: String?, params: Map<String, String>?) {
        if (context == null || TextUtils.isEmpty(eventId)) {
            return
        }
        // params may be null; only the context and eventId are checked.
        MobclickAgent.onEvent(context.applicationContext, eventId, params)
    }

    @JvmStatic
    fun onPageStart(viewName: String?) {
        if (TextUtils.isEmpty(viewName)) {
            return
        }
        // onPageStart and onPageEnd both skip empty names, so an unnamed start is never followed
        // by an end.
        MobclickAgent.onPageStart(viewName)
    }

    @JvmStatic
    fun onPageEnd(viewName: String?) {
        if (TextUtils.isEmpty(viewName)) {
            return
        }
        MobclickAgent.onPageEnd(viewName)
    }

    @JvmStatic
    fun onPause(context: Context?) {
        if (context == null) {
            return
        }
        // Unlike the event methods, this passes the context as given rather than its application
        // context.
        MobclickAgent.onPause(context)
    }

    @JvmStatic
    fun onResume(context: Context?) {
        if (context == null) {
            return
        }
        MobclickAgent.onResume(context)
    }

    @JvmStatic
    fun onError(context: Context?, msg: String?) {
        if (context == null) {
            return
        }
        // msg may be null; only the context is checked.
        MobclickAgent.reportError(context, msg)
    }

    @JvmStatic
    fun onScreenEvent(context: Context?, key: String, value: String) {
        onEventWithMap(context?.applicationContext, "screen", mapOf(key to value))
    }

    @JvmStatic
    fun onShareEvent(context: Context?, key: String, value: String) {
        onEventWithMap(context?.applicationContext, "Share-to", mapOf(key to value))
    }
}
