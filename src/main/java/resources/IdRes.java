package resources;

import com.qualedex.application.R;

/** View ids of the dialog2 layouts (dialog_confirm, dialog_info_text). */
public final class IdRes {
    public static final int v = R.id.tv_message;
    public static final int w = R.id.tv_title;
    public static final int e = R.id.tv_cancel;
    public static final int f = R.id.tv_confirm;

    private IdRes() {
    }
}
