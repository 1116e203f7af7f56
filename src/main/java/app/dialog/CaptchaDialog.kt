/*
 * Asks the user to type the characters from a captcha image and passes the trimmed entry to a
 * callback. The views are set up in the constructor, so the first image loads as soon as the
 * dialog is created. The refresh button loads a new image, and the submit button validates the
 * entry, reports it and dismisses.
 */
package app.dialog

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.api.ApiSigner
import app.config.LayoutIds
import app.config.ResStyle
import app.config.ViewIds
import app.ui.ImageLoader
import app.util.ToastUtils

class CaptchaDialog(
    activity: Activity?,
    private val theme: Int = LayoutIds.captchaDialog,
) : Dialog(activity!!, ResStyle.commonDialog), View.OnClickListener {
    private var callback: CaptchaCallback? = null
    private lateinit var checkCodeImageView: ImageView
    private lateinit var checkCodeEditText: EditText

    init {
        initViews()
    }

    /** 生成新的验证码URL */
    private fun generateCaptchaKey(): String {
        // The URL is built from the current time in whole seconds, so two refreshes within the
        // same second pass the same value.
        return ApiSigner.captchaUrl(System.currentTimeMillis() / 1000L)
    }

    /** 初始化视图与点击事件 */
    private fun initViews() {
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        setContentView(theme)
        checkCodeEditText = findViewById(ViewIds.checkCodeInput)
        checkCodeImageView = findViewById(ViewIds.checkCodeImage)
        // 设置验证码图片的缩放方式
        checkCodeImageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        refreshCaptcha()
        findViewById<View>(ViewIds.refreshCheckCode).setOnClickListener(this)
        findViewById<View>(ViewIds.submitCheckCode).setOnClickListener(this)
        // The close button is wired only for the layout variant that contains one.
        if (theme == LayoutIds.captchaDialogWithClose) {
            window?.decorView?.findViewById<View?>(ViewIds.closeButton)?.setOnClickListener { this.dismiss() }
        }
    }

    private fun refreshCaptcha() {
        val key = generateCaptchaKey()
        ImageLoader.load3(context, checkCodeImageView, key)
    }

    fun setCallback(callback: CaptchaCallback?) {
        this.callback = callback
    }

    fun interface CaptchaCallback {
        fun onCodeEntered(code: String)
    }

    override fun onClick(v: View) {
        when (v.id) {
            ViewIds.refreshCheckCode -> {
                // 刷新验证码
                refreshCaptcha()
            }

            ViewIds.submitCheckCode -> {
                val code = checkCodeEditText.text?.toString().orEmpty().trim()
                // An empty or whitespace-only entry shows a toast and leaves the dialog open.
                if (code.isEmpty()) {
                    ToastUtils.show("请输入图形验证码")
                    return
                }

                // The callback is read at click time, so it may be set any time before submit.
                // With no callback, the dialog still dismisses.
                callback?.onCodeEntered(code)
                dismiss()
            }
        }
    }
}
