package app.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import app.config.AppConfig
import com.qualedex.application.R
import app.databinding.DialogAgreementBinding
import app.helper.TextButtonSpan
import app.navigation.AppNavigator
import app.util.DensityUtils

class AgreementDialog(private val activity: Activity, private val type: Int) :
    BaseBindingDialog<DialogAgreementBinding>(activity, R.style.Dialog_Full_Screen), View.OnClickListener {
    private var confirmListener: View.OnClickListener? = null

    fun setConfirmListener(listener: View.OnClickListener?) {
        this.confirmListener = listener
    }

    override fun createBinding() = DialogAgreementBinding.inflate(layoutInflater)

    override fun bindContent() {
        // The full screen height serves as a first estimate; adjustHeightToWindow replaces it with
        // the real window height after layout.
        applyHeight(context.resources.displayMetrics.heightPixels)
        if (type == 1) {
            binding.tvTitle.text = context.getString(R.string.join_as_supplier)
            binding.tvContent.text = Html.fromHtml(context.getString(R.string.agreement_tips))
            buildSupplierLinks()
        } else {
            binding.tvTitle.text = context.getString(R.string.publish_as_seller)
            binding.tvContent.text = Html.fromHtml(context.getString(R.string.agreement_tips_seller))
            buildSellerLinks()
        }

        findViewById<View>(R.id.tv_next).setOnClickListener(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
    }

    /**
     * Any content view set on this dialog is first wrapped by DialogWindowHelper.
     */
    override fun setContentView(view: View) {
        super.setContentView(DialogWindowHelper.instance.buildWrapper(this, view, false))
    }

    override fun onClick(v: View) {
        val vid = v.id
        if (vid == R.id.tv_next) {
            if (binding.cbAgreement.isChecked) {
                // A ticked checkbox dismisses without calling confirmListener; only the close icon
                // reaches the listener.
                dismiss()
            } else {
                if (type == 1) {
                    DensityUtils.showToast(context.getString(R.string.please_read_supplier_introduce))
                } else {
                    DensityUtils.showToast(context.getString(R.string.please_read_seller_introduce))
                }
            }
        } else if (vid == R.id.iv_close) {
            dismiss()
            // Dismisses first, then passes the close icon view to the listener.
            confirmListener?.onClick(v)
        }
    }

    override fun onStart() {
        super.onStart()
        DialogWindowHelper.instance.configureWindow(this)
        // Posting delays the height update until after layout, when the decor view has a measured
        // height.
        binding.root.post { adjustHeightToWindow() }
    }

    private fun applyHeight(height: Int) {
        val content = binding.root
        DialogWindowHelper.instance.setHeightRatio(content, height)
    }

    private fun buildSellerLinks() {
        val color = context.resources.getColor(R.color.accent)
        // The text starts with a fixed intro line, and each agreement link that follows goes on
        // its own line.
        val builder = TextButtonSpan.of(binding.tvAgreement)
            .append("我已阅读并同意以下协议内容及相关平台规则")
        builder.append("\n")
        builder.append(context.getString(R.string.seller_agreement))
            .addClickable(color, false) {
                openSellerAgreement(it)
            }
        builder.append("\n")
        builder.append(context.getString(R.string.daifa_agreement))
            .addClickable(color, false) {
                openDaifaAgreement(it)
            }
        builder.append("\n")
        builder.append(context.getString(R.string.agreement_disclaimer))
            .addClickable(color, false) {
                openPlatformDisclaimer(it)
            }
        builder.build()
    }

    private fun openSellerAgreement(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "seller")
    }

    private fun openDaifaAgreement(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "daifa")
    }

    private fun openPlatformDisclaimer(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "platform_disclaimer")
    }

    private fun buildSupplierLinks() {
        val color = context.resources.getColor(R.color.accent)
        val builder = TextButtonSpan.of(binding.tvAgreement)
            .append("我已阅读并同意以下协议内容及相关平台规则")
        builder.append("\n")
        builder.append(context.getString(R.string.join_as_supplier_agreement))
            .addClickable(color, false) {
                openSupplierAgreement(it)
            }

        // Only the supplier agreement link is always present; the next three links each depend on
        // a boolean resource, so the list can vary between build configurations.
        if (context.resources.getBoolean(R.bool.show_credit_deposit)) {
            builder.append("\n")
            builder.append(context.getString(R.string.credit_deposit_agreement))
                .addClickable(color, false) {
                    openCreditDeposit(it)
                }
        }
        if (context.resources.getBoolean(R.bool.show_technical_service)) {
            builder.append("\n")
            builder.append(context.getString(R.string.technical_service_agreement))
                .addClickable(color, false) {
                    openTechnicalService(it)
                }
        }
        if (context.resources.getBoolean(R.bool.show_seller_rules)) {
            builder.append("\n")
            builder.append(context.getString(R.string.seller_practice_rules))
                .addClickable(color, false) {
                    openRulesDialog(it)
                }
        }
        builder.build()
    }

    private fun openSupplierAgreement(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "supplier")
    }

    private fun openCreditDeposit(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "credit_deposit")
    }

    private fun openTechnicalService(v: View) {
        AppNavigator.openSellerOrSupplier(activity, "technical_service")
    }

    private fun openRulesDialog(v: View) {
        // Unlike the other links, this one opens a web page directly with a fixed title and a URL
        // from AppConfig.
        AppNavigator.openWebPage(activity, "商家违规管理细则", AppConfig.webSellerConductAgreement)
    }

    private fun adjustHeightToWindow() {
        // The posted call can run after dismissal, so nothing is done once the dialog is no longer
        // showing.
        if (!isShowing) return
        // A missing window or a decor view with zero height falls back to the screen height.
        val height = window?.decorView?.height?.takeIf { it > 0 }
            ?: context.resources.displayMetrics.heightPixels
        applyHeight(height)
    }
}
