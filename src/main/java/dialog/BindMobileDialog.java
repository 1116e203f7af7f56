package dialog;

import android.app.Activity;
import android.view.View;

import app.dialog.DialogFactory;

/**
 * Asks a logged-in user without a verified mobile number to bind one; the action button runs the
 * listener (the caller opens the bind screen).
 */
public class BindMobileDialog {

    private final Activity activity;
    private View.OnClickListener listener;

    public BindMobileDialog(Activity activity) {
        this.activity = activity;
    }

    public void setPlatformActionListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DialogFactory.createSingleButtonDialog(activity, "去绑定", listener,
                "绑定手机号", "为了您的账号安全，请先绑定手机号").show();
    }
}
