/*
 * Relays text typed into the retry dialog to the activity, which resends the code request for the
 * callback's number with what 1, the countdown message id.
 */
package com.qualedex.application.ui.user;

import dialog.SmsRetryDialog;

class ModifyCaptchaListener implements SmsRetryDialog.SmsRetryDialogListener {

    final ModifySmsCodeCallback callback;

    ModifyCaptchaListener(ModifySmsCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCaptchaInput(String inputText) {
        callback.activity.retrySmsRequest(1, callback.mobile, inputText);
    }
}
