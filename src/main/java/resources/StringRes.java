package resources;

import com.qualedex.application.R;

/** String resource ids of the dialog2 dialogs. */
public final class StringRes {
    public static final int c = R.string.dialog_confirm_title;
    public static final int e = R.string.dialog_info_message;

    private StringRes() {
    }
}
