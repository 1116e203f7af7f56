/*
 * Writes ad troubleshooting lines of the form "source=… event=…" under one tag, at error level
 * with an optional stack trace or at debug level. It also has helpers that mask configuration
 * identifiers and summarise a View's size, attachment and visibility. Callers embed the output of
 * mask and describeView in the detail argument.
 */
package com.qualedex.application.ad

import android.util.Log
import android.view.View

/**
 * 专用于广告排障的日志工具。
 *
 * 使用 `K3SplashAdDebug` 标签输出，并提供视图状态描述与配置掩码。
 */
internal object AdDebugLogger {

    private const val TAG = "K3SplashAdDebug"

    /**
     * 格式化广告日志内容。
     */
    private fun formatMessage(source: String, event: String, details: String): String {
        return buildString {
            append("source=")
            append(source)
            append(" event=")
            append(event)
            // Blank or whitespace-only details add nothing, so the line ends "event=x" with no
            // trailing space.
            if (!details.isBlank()) {
                append(' ')
                append(details)
            }
        }
    }

    /**
     * 记录广告排障日志，必要时追加异常堆栈。
     */
    fun log(platform: String, event: String, throwable: Throwable?, detail: String = "") {
        val message = buildString {
            append(formatMessage(platform, event, detail))
            if (throwable != null) {
                append('\n')
                append(Log.getStackTraceString(throwable))
            }
        }
        // Log.println sets the level explicitly; a null throwable logs only the formatted message.
        Log.println(Log.ERROR, TAG, message)
    }

    /**
     * 记录广告排障调试日志。
     */
    fun logDebug(platform: String, event: String, detail: String = "") {
        Log.println(Log.DEBUG, TAG, formatMessage(platform, event, detail))
    }

    /**
     * 对配置中的敏感标识做掩码输出。
     */
    fun mask(value: String?): String {
        val trimmed = value.orEmpty().trim()
        // Null, empty and whitespace-only values all print as "<blank>".
        if (trimmed.isEmpty()) return "<blank>"
        if (trimmed.length <= 4) return "****"
        // Example: "abcdef12" becomes "ab***12"; values of one to four characters were already
        // replaced by "****".
        return trimmed.take(2) + "***" + trimmed.takeLast(2)
    }

    /**
     * 描述广告视图的尺寸和状态。
     */
    fun describeView(view: View?): String {
        if (view == null) return "view=null"
        return buildString {
            append("view=")
            append(view.javaClass.simpleName)
            append(" size=")
            append(view.width)
            append('x')
            append(view.height)
            append(" measured=")
            append(view.measuredWidth)
            append('x')
            append(view.measuredHeight)
            append(" attached=")
            append(view.isAttachedToWindow)
            append(" shown=")
            append(view.isShown)
            append(" visibility=")
            append(view.visibility)
            append(" windowToken=")
            // Logs only whether a window token is present, not the token itself.
            append(view.windowToken != null)
        }
    }
}
