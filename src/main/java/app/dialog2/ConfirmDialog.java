package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;
import resources.StyleRes;

/**
 * 通用确认对话框
 * Common confirmation dialog with cancel and confirm buttons.
 */
public class ConfirmDialog extends Dialog {
    private final CharSequence title;
    private final View.OnClickListener listener;

    /**
     * The title may be null or empty, and the listener may be null.
     */
    public ConfirmDialog(Context context, CharSequence title, View.OnClickListener listener) {
        super(context, StyleRes.b);
        this.title = title;
        this.listener = listener;
    }

    /**
     * 处理取消按钮点击
     * Handle cancel button click
     *
     * @param v 点击的视图 / The clicked view
     */
    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * 处理确认按钮点击
     * Handle confirm button click
     *
     * @param v 点击的视图 / The clicked view
     */
    private void onConfirmClick(View v) {
        // The dialog is dismissed before the listener runs, and the listener receives the confirm
        // button as its view.
        dismiss();
        if (listener != null) listener.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key cancels the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(LayoutRes.a);

        Window window = getWindow();
        if (window != null) {
            // set width to match parent and height to wrap content
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // These views must exist in LayoutRes.a, because they are used without null checks.
        TextView titleView = findViewById(IdRes.v);
        TextView cancelView = findViewById(IdRes.e);
        TextView exitView = findViewById(IdRes.f);

        // set title text, fallback to default string if empty
        titleView.setText(TextUtils.isEmpty(title) ? getContext().getString(StringRes.c) : title);

        // Cancel only dismisses the dialog and never calls the listener.
        cancelView.setOnClickListener(this::onCancelClick);
        exitView.setOnClickListener(this::onConfirmClick);
    }
}
