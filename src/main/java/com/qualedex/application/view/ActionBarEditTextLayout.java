/*
 * Builds a horizontal search bar in code: an optional icon, a single-line keyword field that takes
 * the remaining width, and an optional text button. The icon and the button stay hidden until
 * their setters supply an image or text and a click handler. The keyboard's search or Enter key is
 * routed to the button's handler by a simulated click, so one listener serves both the button and
 * the keyboard.
 */
package com.qualedex.application.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Search bar: an icon on the left, the keyword field, and a text button on the right (also run by
 * the keyboard's search key).
 */
public class ActionBarEditTextLayout extends LinearLayout {

    private final ImageView leftIcon;
    private final EditText editText;
    private final TextView rightButton;

    public ActionBarEditTextLayout(Context context) {
        this(context, null);
    }

    public ActionBarEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionBarEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp converted to pixels and truncated, so density 2.75 gives 27 px; used on all four
        // sides of the icon and the button.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        leftIcon = new ImageView(context);
        leftIcon.setPadding(padding, padding, padding, padding);
        leftIcon.setVisibility(GONE);
        addView(leftIcon);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Width 0 with weight 1 gives the field whatever space the icon and the button leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightButton = new TextView(context);
        rightButton.setPadding(padding, padding, padding, padding);
        rightButton.setTextColor(Color.parseColor("#333333"));
        rightButton.setVisibility(GONE);
        addView(rightButton);
        editText.setOnEditorActionListener((v, actionId, event) -> {
            boolean search = actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
            // The key is consumed only once setRightButton has given a handler; otherwise
            // returning false lets the field handle it as usual.
            if (search && rightButton.hasOnClickListeners()) {
                // A hardware Enter arrives as a down and an up event. Clicking only on down, or
                // when the soft keyboard sends no event, runs the search once, and returning true
                // still swallows the up event.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    rightButton.performClick();
                }
                return true;
            }
            return false;
        });
    }

    public void setLeftImageIcon(int resId, OnClickListener listener) {
        leftIcon.setImageResource(resId);
        leftIcon.setOnClickListener(listener);
        leftIcon.setVisibility(VISIBLE);
    }

    public void setRightButton(CharSequence text, OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(listener);
        rightButton.setVisibility(VISIBLE);
    }

    /**
     * The typed keyword, trimmed.
     */
    public String getEditText() {
        return editText.getText().toString().trim();
    }

    public void setEditText(CharSequence text) {
        editText.setText(text);
        // Puts the cursor after the new text so typing continues at the end; this is skipped for
        // null.
        if (text != null) editText.setSelection(editText.length());
    }
}
