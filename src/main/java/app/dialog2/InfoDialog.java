package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import resources.IdRes;
import resources.LayoutRes;
import resources.StringRes;
import resources.StyleRes;

/**
 * 信息展示对话框
 * A simple info dialog with optional title and a message.
 */
public class InfoDialog extends Dialog {
    private final CharSequence title;
    private final CharSequence message;

    /**
     * Either text may be null. An empty title hides its view, and an empty message falls back to a
     * default string.
     */
    public InfoDialog(Context context, CharSequence title, CharSequence message) {
        // Use the theme defined by StyleRes.b
        super(context, StyleRes.b);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // The back key closes the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);

        // Load layout resource defined in LayoutRes.b
        setContentView(LayoutRes.b);

        Window window = getWindow();
        if (null != window) {
            // Fill horizontal space and align to top
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Pins the dialog to the top edge of the window instead of centring it.
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
        }

        // The title goes into the IdRes.w view and the message into the IdRes.v view.
        TextView messageView = findViewById(IdRes.w);
        TextView titleView = findViewById(IdRes.v);

        // Show title only when provided, otherwise hide it
        if (TextUtils.isEmpty(title)) {
            // GONE hides the view and frees its space.
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(title);
            messageView.setVisibility(View.VISIBLE);
        }
        // Message falls back to a default string when nothing was passed
        titleView.setText(TextUtils.isEmpty(message) ? getContext().getString(StringRes.e) : message);
    }
}
