/*
 * Shows the details of one Daifa record, taken either from a serialized "daifa" extra on the
 * launching intent or fetched through MerchantViewModel using the "id" extra. initView reads both
 * extras and attaches the view-model observers before any request is made. Only then does it bind
 * a record that was passed in or request one by id. A fetched record replaces the daifa field, and
 * onClick reads that field to open the service pages for that record.
 */
package com.qualedex.application.ui.daifa

import android.text.TextUtils
import android.view.View
import com.qualedex.application.model.Daifa
import com.qualedex.application.ui.base.BaseLifecycleFragment
import databinding.ActivityDaifaDetailBinding
import app.base.viewmodel.LoadingState
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.util.PhoneFormatter
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel

class DaifaDetailActivity(
    private val layoutId: Int = LayoutIds.activityDaifaDetail,
) : BaseLifecycleFragment<ActivityDaifaDetailBinding>(), View.OnClickListener {

    /**
     * Holds the record currently on screen, or null until one is passed in or fetched; it is
     * replaced each time the view model emits a non-null record.
     */
    private var daifa: Daifa? = null
    /**
     * Holds an empty string when the intent has no "id" extra, and an empty id turns off fetching.
     */
    private var daifaId: String = ""

    // Scope key for the view model, unique per screen instance
    private val cacheKey: String by lazy {
        "DAIFA_DETAIL_${intent?.getStringExtra("id") ?: ""}_${hashCode()}"
    }

    /**
     * Built lazily on first access in observeViewModel, so it uses cacheKey, which includes this
     * instance's hashCode.
     */
    private val viewModel: MerchantViewModel by lazy {
        createViewModelFromScope(cacheKey, MerchantViewModel::class.java)
    }

    override fun initView(binding: ActivityDaifaDetailBinding) {
        daifaId = intent?.getStringExtra("id") ?: ""
        daifa = intent?.getSerializableExtra("daifa") as? Daifa

        configureSafeArea(binding.root)
        // Observers go in before the request below so that its loading state, result and errors
        // have receivers.
        observeViewModel()

        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.btnRelation.setOnClickListener(this)
        binding.btnTerms.setOnClickListener(this)
        binding.btnRate.setOnClickListener(this)
        binding.btnPromise.setOnClickListener(this)

        daifa?.let(::bindDaifa)
        // Opened by id alone (deep link daifa?id=): the detail is fetched and arrives through daifa.
        if (daifa == null && daifaId.isNotEmpty()) {
            viewModel.requestDaifaDetail(daifaId)
        }

        // This check does not depend on daifa, so a record passed without an id still shows the
        // error toast.
        if (daifaId.isEmpty()) {
            toast("代发服务商信息异常")
        }
    }

    override fun getLayoutId(): Int = layoutId

    override fun onClick(v: View?) {
        // Clicks do nothing until a record has been bound.
        val currentDaifa = daifa ?: return
        when (v?.id) {
            ViewIds.btnRelation ->
                AppNavigator.openRelationService(activity)
            ViewIds.btnTerms ->
                AppNavigator.openWebContent(activity, "${currentDaifa.title.orEmpty()}服务说明", currentDaifa.terms)
            ViewIds.btnRate ->
                AppNavigator.openWebContent(activity, "${currentDaifa.title.orEmpty()}快递费率", currentDaifa.rate)
            ViewIds.btnPromise ->
                AppNavigator.openWebContent(activity, "${currentDaifa.title.orEmpty()}服务承诺", currentDaifa.promise)
        }
    }

    private fun bindDaifa(daifa: Daifa) {
        binding?.tvTitle?.text = daifa.title
        binding?.tvContact?.text = "联系人：${daifa.contact.orEmpty()}"
        binding?.tvPrice?.text = daifa.price
        binding?.tvCashDeposit?.text = PhoneFormatter.format(daifa.cash_deposit.toString())
        binding?.tvMobile?.text = daifa.mobile
        binding?.tvAlipay?.text = daifa.alipay
        binding?.tvEnterTime?.text = daifa.enter_time
        binding?.tvQq?.text = daifa.qq
        binding?.tvDistrict?.text = "代发片区：${daifa.district.orEmpty()}"
        // TextUtils.isEmpty is true for null as well as "", so either value hides the cash-out
        // row.
        if (TextUtils.isEmpty(daifa.cash_out_time)) {
            binding?.tvCashOutTime?.visibility = View.GONE
        } else {
            binding?.tvCashOutTime?.visibility = View.VISIBLE
            binding?.tvCashOutTime?.text = "提现时间：${daifa.cash_out_time}"
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) {
            // Any other state, including null, leaves the dialog as it is.
            when (it?.state) {
                LoadingState.SHOW -> showLoadingDialog(StringIds.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        // The generic error stream toasts any non-null message, while the typed errorEvent below
        // is handled by showMessage.
        viewModel.errorEvents.observe(this) {
            it?.message?.let(::toast)
        }
        viewModel.daifa.observe(this) { payload ->
            payload?.let {
                daifa = it
                bindDaifa(it)
            }
        }
        viewModel.errorEvent.observe(this) {
            showMessage(it)
        }
    }

    private fun showMessage(error: MerchantRequestError?) {
        if (error == null) return
        // Only errors of type "daifa_detail" are shown, and all other types are ignored here.
        when (error.type) {
            "daifa_detail" -> toast(error.msg)
            else -> Unit
        }
    }

    companion object
}
