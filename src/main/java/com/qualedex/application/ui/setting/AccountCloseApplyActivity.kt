/*
 * Shows the account closing notice and requires the agreement box to be checked before going on; a
 * tap without it only shows a toast. Agreeing opens AccountCloseVerifyActivity and finishes this
 * screen, so going back from the verification does not return here.
 */
package com.qualedex.application.ui.setting

import android.content.Intent
import app.config.LayoutIds
import app.databinding.ActionBinding
import com.qualedex.application.ui.base.BaseLifecycleFragment

/**
 * 申请注销: the closing notice with an agreement box; agreeing opens the SMS verification.
 */
class AccountCloseApplyActivity(
    private val layoutId: Int = LayoutIds.activity_account_close_apply
) : BaseLifecycleFragment<ActionBinding>() {

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ActionBinding) {
        setupActionBar(true)
        setTitle("申请注销")
        binding.titleText.text = "注销后，账号的资料、关注和收藏将被清除且无法恢复，已绑定的手机号将解除绑定。"
        binding.checkBox.text = "我已阅读并同意以上注销须知"
        binding.actionButton.text = "申请注销"
        binding.actionButton.setOnClickListener {
            if (!binding.checkBox.isChecked) {
                toast("请先阅读并同意注销须知")
                return@setOnClickListener
            }
            startActivity(Intent(this, AccountCloseVerifyActivity::class.java))
            finish()
        }
    }
}
