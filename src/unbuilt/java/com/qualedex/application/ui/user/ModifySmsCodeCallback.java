/*
 * Drives the code button and progress dialog of PasswordModifyVifyActivity around one SMS code
 * request. On start it disables the button and shows progress, and on finish it dismisses
 * progress. On success it shows a toast and sends the stored what to the activity's countdown
 * handler. On failure it re-enables the button with its original label, and for code 9999 it opens
 * a retry dialog whose listener reads activity and mobile back from this object.
 */
package com.qualedex.application.ui.user;

import dialog.SmsRetryDialog;

import com.qualedex.application.R;

import network.RequestCallback;

class ModifySmsCodeCallback extends RequestCallback<String> {

    final PasswordModifyVifyActivity activity;
    final int what;
    final String mobile;

    ModifySmsCodeCallback(PasswordModifyVifyActivity activity, int what, String mobile) {
        this.activity = activity;
        this.what = what;
        this.mobile = mobile;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.getSmsCodeButton().setEnabled(false);
        activity.showProgressDialog();
    }

    @Override
    public void onSuccess(String msg) {
        activity.showToast("验证码已发送，请注意查收");
        activity.getCountdownHandler().sendEmptyMessage(what);
    }

    @Override
    public void onFailure(int code, String msg) {
        // code 9999: ask for extra input in a dialog and resend with it
        if (code == 9999) {
            SmsRetryDialog dialog = new SmsRetryDialog(activity.getActivity());
            dialog.setListener(new ModifyCaptchaListener(this));
            dialog.show();
        } else {
            activity.showToast(msg);
        }
        activity.getSmsCodeButton().setEnabled(true);
        activity.getSmsCodeButton().setText(R.string.register_check_code);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissProgressDialog();
    }
}
