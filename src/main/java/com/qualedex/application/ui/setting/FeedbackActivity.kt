/*
 * Collects feedback text and an optional contact, then submits them through a UserViewModel looked
 * up by the login scope tag. Tapping submit checks only that the content is non-empty and then
 * calls requestFeedback. Observers registered from initView show the loading dialog and toast
 * untyped errors and errors typed "feedback". A success emission shows a thank-you toast and
 * closes the screen.
 */
package com.qualedex.application.ui.setting

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import databinding.FeedbackBinding
import app.base.viewmodel.LoadingState
import app.viewmodel2.UserViewModel

/**
 * 意见反馈
 */
class FeedbackActivity(@LayoutRes private val layoutId: Int = LayoutIds.activityFeedback)
    : BaseLifecycleFragment<FeedbackBinding>(), View.OnClickListener, TextWatcher {

    override fun getLayoutId(): Int = layoutId

    /**
     * Resolved lazily, so it is first built when observeViewModel runs from initView.
     */
    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }

    override fun initView(binding: FeedbackBinding) {
        setupActionBar(true)
        setTitle("意见反馈")

        observeViewModel()

        binding.submitButton.setOnClickListener(this)
        // Both inputs register this screen as a watcher, but all three callbacks are empty, so
        // typing changes no state.
        binding.contentInput.addTextChangedListener(this)
        binding.contactInput.addTextChangedListener(this)
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this, Observer { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
                else -> {}
            }
        })

        viewModel.errorEvents.observe(this, Observer { errorMessage ->
            errorMessage?.message?.let { toast(it) }
        })

        // Any emission, whatever its value, is treated as success.
        viewModel.feedbackResult.observe(this, Observer {
            toast("提交成功，感谢您的反馈")
            finish()
        })

        viewModel.errorEvent.observe(this, Observer { error ->
            error ?: return@Observer

            // Only errors typed "feedback" are shown; other types are ignored on this screen.
            when (error.type) {
                "feedback" -> {
                    toast(error.msg)
                }
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.btnSubmit -> {
                // 提交
                val content = binding?.contentInput?.text?.toString() ?: ""
                val contact = binding?.contactInput?.text?.toString() ?: ""
                if (content.isEmpty()) {
                    toast("请输入您的建议")
                    return
                }
                viewModel.requestFeedback(content, contact)
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Left empty, so the submit button's state does not follow the text.
     */
    override fun afterTextChanged(s: Editable?) {

    }

}
