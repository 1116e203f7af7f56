package resources;

import com.qualedex.application.R;

/** Style resource ids of the dialog2 dialogs. */
public final class StyleRes {
    public static final int b = R.style.CommonDialog;

    private StyleRes() {
    }
}
