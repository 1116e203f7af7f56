package com.qualedex.application.ui.splash

import android.content.Intent
import android.view.View
import app.config.LayoutIds
import app.databinding.CouponDialogBinding
import app.dialog.DialogFactory
import app.navigation.AppNavigator
import app.util.ConfigReader
import app.util.ConfigStore
import app.viewmodel2.SplashViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.R
import com.qualedex.application.ui.MainActivity
import com.qualedex.application.ui.base.BaseLifecycleFragment

/**
 * The launcher. Asks once for the privacy agreement, then loads the start data (domain whitelist,
 * filter menus, login check and user info while logged in) and opens the first-run guide over the
 * main screen, or the main screen with the splash advert (SplashAdvActivity) over it. A deep link
 * (VIEW intent) is handed to the main screen, which routes it through AppNavigator.openUri.
 */
class SplashActivity : BaseLifecycleFragment<CouponDialogBinding>() {

    private val viewModel by lazy { createViewModelFromScope("SPLASH_SCOPE", SplashViewModel::class.java) }

    /** Requests still unanswered; the next screen opens when none is left, or after 3 s at most. */
    private var pending = 0
    private var opened = false

    override fun getLayoutId(): Int = LayoutIds.activity_splash

    override fun initView(binding: CouponDialogBinding) {
        binding.buttonRow.visibility = View.GONE
        binding.contentLayout.visibility = View.GONE
        binding.iconImage.setImageResource(R.mipmap.ic_launcher)
        if (ConfigStore.getFlag(PRIVACY_AGREEMENT)) {
            loadStartData()
        } else {
            showPrivacyDialog()
        }
    }

    private fun showPrivacyDialog() {
        val dialog = DialogFactory.createConfirmDialog(
            this, "不同意", { finish() },
            "同意", {
                ConfigStore.putBoolean(PRIVACY_AGREEMENT, true)
                loadStartData()
            },
            "用户协议与隐私政策",
            "欢迎使用${getString(R.string.app_name)}！请您仔细阅读《用户协议》与《隐私政策》，同意后开始使用我们的服务。"
        )
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun loadStartData() {
        val userManager = K3Application.getInstance().userManager
        viewModel.domainWhitelist.observe(this) { list ->
            if (list != null) ConfigStore.putString("domian_whitelist", ConfigReader.toJson(list))
            onAnswered()
        }
        viewModel.productFilterMenu.observe(this) { menu ->
            if (menu != null) K3Application.getInstance().settingConfigManager.setProductMenu(menu)
            onAnswered()
        }
        viewModel.merchantFilterMenu.observe(this) { menu ->
            if (menu != null) K3Application.getInstance().settingConfigManager.setMerchantMenu(menu)
            onAnswered()
        }
        viewModel.loginCheck.observe(this) { valid ->
            // The server knows no user behind the stored session: the local login is stale.
            if (valid == false) K3Application.getInstance().logout()
            onAnswered()
        }
        viewModel.user.observe(this) { onAnswered() }
        viewModel.error.observe(this) { if (it != null) onAnswered() }

        pending = 3
        viewModel.requestDomainWhitelist()
        viewModel.requestFilterMenus()
        if (userManager.isLoggedIn) {
            pending += 2
            viewModel.requestLoginCheckToken()
            viewModel.requestUserInfo()
        }
        binding?.root?.postDelayed({ openNext() }, 3000L)
    }

    private fun onAnswered() {
        pending--
        if (pending <= 0) openNext()
    }

    private fun openNext() {
        if (opened || isFinishing) return
        opened = true
        val link = intent?.takeIf { it.action == Intent.ACTION_VIEW }?.data
        // A running main screen gets the link (onNewIntent) instead of a second one opening over it.
        val linked = link?.let { Intent(this, MainActivity::class.java).setAction(Intent.ACTION_VIEW).setData(it)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP) }
        if (!ConfigStore.getFlag(GUIDE_SHOWN)) {
            ConfigStore.putBoolean(GUIDE_SHOWN, true)
            // A link waits under the guide: the main screen opens it once the guide closes.
            if (linked != null) startActivities(arrayOf(linked, Intent(this, GuideActivity::class.java)))
            else AppNavigator.startMainWithGuide(this)
        } else if (linked != null) {
            startActivity(linked)
        } else {
            startActivities(arrayOf(Intent(this, MainActivity::class.java), Intent(this, SplashAdvActivity::class.java)))
        }
        finish()
    }

    companion object {
        const val PRIVACY_AGREEMENT = "privacy_agreement"
        private const val GUIDE_SHOWN = "guide_shown"
    }
}
