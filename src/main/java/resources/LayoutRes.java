package resources;

import com.qualedex.application.R;

/** Layouts of the dialog2 dialogs. */
public final class LayoutRes {
    public static final int a = R.layout.dialog_confirm;
    public static final int b = R.layout.dialog_info_text;

    private LayoutRes() {
    }
}
