/*
 * Reacts to an SMS code request sent by BindMobileActivity. While the request runs, it disables
 * the code button and shows progress. On success it posts the given message to the activity's
 * handler to start the countdown. On failure it re-enables the button and either opens an
 * SmsRetryDialog for code 9999 or shows the message as a toast.
 */
package com.qualedex.application.ui.user;

import a5.SmsRetryDialog;

import com.qualedex.application.R;

import x4.RequestCallback;

/**
 * 发获取短信验证码回调:已经调用获取短信验证码接口后
 */
class SendCodeCallback extends RequestCallback<String> {

    final BindMobileActivity activity;
    final String mobile;
    final int what;

    SendCodeCallback(BindMobileActivity activity, String mobile, int what) {
        this.activity = activity;
        this.mobile = mobile;
        this.what = what;
    }

    @Override
    public void onStart() {
        super.onStart();

        BindMobileActivity.getSmsCodeButton(activity).setEnabled(false);
        activity.showProgress();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(String data) {
        activity.showToast("验证码已发送，请注意查收");
        BindMobileActivity.getHandler(activity).sendEmptyMessage(what);
    }

    @Override
    public void onFailure(int code, String msg) {

        // Code 9999 opens the retry dialog, whose ticket resends the request through
        // RetryDialogListener.
        if (code == 9999) {

            SmsRetryDialog dialog = new SmsRetryDialog(activity.getActivity());
            dialog.setListener(new RetryDialogListener(this));
            dialog.show();
        } else {
            activity.showToast(msg);
        }

        BindMobileActivity.getSmsCodeButton(activity).setEnabled(true);
        BindMobileActivity.getSmsCodeButton(activity).setText(R.string.register_check_code);
    }
}
