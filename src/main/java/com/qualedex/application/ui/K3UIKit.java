package com.qualedex.application.ui;

/**
 * UI state shared between a login screen and its nested forms.
 */
public final class K3UIKit {

    /**
     * Whether the login screen's agreement box is ticked; the nested password form reads it.
     */
    public static boolean agreementChecked;

    private K3UIKit() {
    }
}
