/*
 * One SpannableStringBuilder collects the text. start marks where the latest append began, so each
 * style call covers exactly that last piece, and several styles can stack on it. The many extra
 * names forward to a few methods. Nothing reaches the TextView until create or one of its aliases
 * runs.
 */
package app.helper

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/**
 * Builds styled text piece by piece: each colour or click setting applies to the piece appended
 * last. create/commit/build/show/finishSpan put the text so far on the bound TextView (with link
 * handling for click pieces); create also returns it.
 */
class TextButtonSpan(private val textView: TextView? = null) {
    private val builder = SpannableStringBuilder()
    /**
     * For example, after append("Tap ") then append("here"), start is 4 and styles cover 4 to 8.
     */
    private var start = 0

    fun append(text: CharSequence?): TextButtonSpan {
        start = builder.length
        builder.append(text ?: "")
        return this
    }

    fun setForegroundColor(color: Int): TextButtonSpan {
        // EXCLUSIVE_EXCLUSIVE keeps later appended text from taking this colour.
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTextColor(color: Int): TextButtonSpan = setForegroundColor(color)

    fun setClickSpan(color: Int, underline: Boolean, listener: (View) -> Unit): TextButtonSpan {
        val span = object : ClickableSpan() {
            override fun onClick(widget: View) = listener(widget)

            // Replaces the default link look with the given colour and underline flag instead of
            // the theme's link colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = underline
            }
        }
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun addClickable(color: Int, underline: Boolean, listener: (View) -> Unit) = setClickSpan(color, underline, listener)

    fun setColorAndListener(color: Int, underline: Boolean, listener: (View) -> Unit) =
        setClickSpan(color, underline, listener)

    /**
     * Nothing to do here; the next append already moves start.
     */
    fun nextSpan(): TextButtonSpan = this

    fun create(): SpannableStringBuilder {
        textView?.let {
            it.text = builder
            // LinkMovementMethod lets the TextView deliver taps to ClickableSpan pieces. The
            // transparent highlight hides the tap highlight.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.highlightColor = Color.TRANSPARENT
        }
        // Without a TextView this only returns the built text.
        return builder
    }

    /**
     * commit, build, show and finishSpan all run create and return the builder for chaining.
     */
    fun commit(): TextButtonSpan = apply { create() }

    fun build(): TextButtonSpan = apply { create() }

    fun show(): TextButtonSpan = apply { create() }

    fun finishSpan(): TextButtonSpan = apply { create() }

    companion object {
        /**
         * of, with and create are the same factory under three names.
         */
        @JvmStatic
        fun of(textView: TextView): TextButtonSpan = TextButtonSpan(textView)

        @JvmStatic
        fun with(textView: TextView): TextButtonSpan = TextButtonSpan(textView)

        @JvmStatic
        fun create(textView: TextView): TextButtonSpan = TextButtonSpan(textView)
    }
}
