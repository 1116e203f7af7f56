/*
 * Overlay of three panels (loading, empty and error), each a centred vertical LinearLayout added
 * straight to this FrameLayout. showView makes at most one panel visible, and it hides the whole
 * layout when no panel is asked for. That hidden state is where the layout starts, and it is what
 * showContent and hide return to. The text setters change a panel's contents without switching
 * panels, and a single click listener serves both the error button and the empty-state button.
 */
package com.qualedex.component.widget

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Page state view placed over a list: loading (progress + text), empty (text, optional clickable
 * text, optional button) or error (text + retry button). [showContent] hides it.
 */
open class StatusLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val loadingView = LinearLayout(context)
    private val loadingText = messageText()
    val emptyView = LinearLayout(context)
    private val emptyText = messageText()
    private val emptyClickableText = messageText()
    private val emptyButton = Button(context)
    private val errorView = LinearLayout(context)
    private val errorText = messageText()
    private val errorButton = Button(context)

    init {
        loadingView.setup()
        loadingView.addView(ProgressBar(context))
        loadingView.addView(loadingText)
        emptyView.setup()
        emptyView.addView(emptyText)
        // LinkMovementMethod is what lets taps reach the clickable spans of this text. The text
        // stays gone until a non-empty message is set.
        emptyClickableText.movementMethod = LinkMovementMethod.getInstance()
        emptyClickableText.visibility = View.GONE
        emptyView.addView(emptyClickableText)
        emptyButton.text = "重新加载"
        emptyButton.visibility = View.GONE
        emptyView.addView(emptyButton)
        errorView.setup()
        errorView.addView(errorText)
        errorButton.text = "重新加载"
        errorView.addView(errorButton)
        loadingText.text = "正在加载..."
        emptyText.text = "暂无数据"
        errorText.text = "加载失败"
        // Passing null leaves every panel gone and the layout itself GONE until one of the show
        // calls.
        showView(null)
    }

    private fun messageText() = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.parseColor("#999999"))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
    }

    /**
     * The explicit this@StatusLayout is needed because a bare addView here would resolve to the
     * LinearLayout receiver. Each panel spans the full width, wraps its height and sits centred,
     * with 24 dp of padding (72 px at density 3).
     */
    private fun LinearLayout.setup() {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER
        val padding = (24 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        this@StatusLayout.addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * Panels are compared by identity; null is the only argument that hides the layout itself.
     */
    private fun showView(view: View?) {
        loadingView.visibility = if (view === loadingView) View.VISIBLE else View.GONE
        emptyView.visibility = if (view === emptyView) View.VISIBLE else View.GONE
        errorView.visibility = if (view === errorView) View.VISIBLE else View.GONE
        visibility = if (view == null) View.GONE else View.VISIBLE
    }

    fun showLoading() = showView(loadingView)

    fun showEmpty() = showView(emptyView)

    fun showError() = showView(errorView)

    fun showContent() = showView(null)

    fun hide() = showView(null)

    fun setLoadingMessage(message: CharSequence?) {
        loadingText.text = message
    }

    fun setEmptyMessage(message: CharSequence?) {
        emptyText.text = message
        // An empty or null message hides this text, leaving only the clickable text or the button
        // in the empty panel.
        emptyText.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * A second empty text whose spans can be tapped (links, clickable spans).
     */
    fun setClickableEmptyMessage(message: CharSequence?) {
        emptyClickableText.text = message
        emptyClickableText.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Shows or hides the retry button of the empty state; it runs the error-button listener.
     */
    fun setEmptyButtonStatus(visible: Boolean) {
        emptyButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setErrorMessage(message: CharSequence?) {
        errorText.text = message
    }

    /**
     * Both buttons take the same listener, so passing null clears it on both.
     */
    fun setErrorButtonClickListener(listener: OnClickListener?) {
        errorButton.setOnClickListener(listener)
        emptyButton.setOnClickListener(listener)
    }
}
