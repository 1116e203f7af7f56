/*
 * Lets the user pick how a third-party login continues. One button opens LoginPlatformAuthActivity
 * for a result, and the other hands off to StoreUtils.startLoginAuth. When the auth page returns
 * result 666 under request code 16888, this page finishes as well, so both pages leave the stack
 * together.
 */
package com.qualedex.application.ui.user;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.qualedex.application.databinding.ActivityLoginPlatformAccountTypeBinding;
import com.qualedex.application.ui.base.BaseBindingActivity;

import app.navigation.StoreUtils;

/**
 * 快捷登录-账号类型
 */
public class LoginPlatformAccountTypeActivity extends BaseBindingActivity<ActivityLoginPlatformAccountTypeBinding> {

    @Override
    protected void initData() {

        binding.btnAuthLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when getActivity() returns null or an activity that is already
                // destroyed.
                if (getActivity() == null || getActivity().isDestroyed()) return;
                Intent intent = new Intent(getActivity(), LoginPlatformAuthActivity.class);
                intent.putExtra("type", 0);
                // Type 0 makes the auth page use the seller wording; without this extra that page
                // defaults to 1.
                startActivityForResult(intent, 16888);
            }
        });
        binding.btnPlatformLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StoreUtils.startLoginAuth(LoginPlatformAccountTypeActivity.this.getActivity());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The auth page sets 666 both when it is closed by its close icon and when login succeeds,
        // so either way this page closes too.
        if (requestCode == 16888 && resultCode == 666) {
            finish();
        }
    }

    @Override
    protected ActivityLoginPlatformAccountTypeBinding createBinding() {
        return ActivityLoginPlatformAccountTypeBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void readIntentExtras() {
        setActionBarTitle("账号类型");
    }
}
