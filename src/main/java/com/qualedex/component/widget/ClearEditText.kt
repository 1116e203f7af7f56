/*
 * Edit field that shows a clear icon as its end compound drawable only while it is focused and not
 * empty. The icon is refreshed on every text change and every focus change. A touch released over
 * the icon's strip empties the text, and that change in turn hides the icon.
 */
package com.qualedex.component.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

/**
 * EditText with a clear icon at the end, shown while it has focus and text; tapping it empties
 * the field.
 */
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * setCompoundDrawables uses a drawable's bounds as they are, so the icon gets an 18 dp square
     * up front; at density 2 that is 36 px.
     */
    private val clearIcon: Drawable? =
        ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel)?.apply {
            val size = (18 * resources.displayMetrics.density).toInt()
            setBounds(0, 0, size, size)
        }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateClearIcon()
        })
        updateClearIcon()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    private fun updateClearIcon() {
        val show = hasFocus() && !text.isNullOrEmpty()
        val drawables = compoundDrawables
        // Only the end slot changes; the start, top and bottom drawables are passed back as they
        // were.
        setCompoundDrawables(drawables[0], drawables[1], if (show) clearIcon else null, drawables[3])
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawables[2]
        // A release counts as a tap on the icon when x falls in the last paddingRight plus
        // icon-width pixels of the view. A null end drawable means the icon is hidden, and touches
        // then go through as normal.
        if (icon != null && event.action == MotionEvent.ACTION_UP &&
            event.x >= width - paddingRight - icon.bounds.width()
        ) {
            setText("")
            return true
        }
        return super.onTouchEvent(event)
    }
}
