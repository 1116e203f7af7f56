/*
 * Passes the ticket from a verified SmsRetryDialog back to BindMobileActivity, which resends the
 * code with message type 1.
 */
package com.qualedex.application.ui.user;

import a5.SmsRetryDialog;

class RetryDialogListener implements SmsRetryDialog.SmsRetryDialogListener {

    final SendCodeCallback callback;
    RetryDialogListener(SendCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onVerified(String ticket) {
        BindMobileActivity.sendSmsCodeAgain(callback.activity, 1, callback.mobile, ticket);
    }
}
