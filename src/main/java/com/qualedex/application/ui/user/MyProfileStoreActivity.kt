/*
 * Shows a merchant's store profile on one screen. It reads a merchant id from the launching
 * intent, asks UserViewModel for merchant detail and supplier info, and fills the bound layout as
 * each observed stream emits. Store photos are drawn twice: first from the supplier info cached on
 * the application's user manager, then again when fresh supplier info arrives, which is also
 * written back to that cache. Tapping the phone text requests contact info, and the result code
 * picks a contact sheet, a captcha dialog, a countdown dialog or a toast. Tapping the info panel
 * requests license info, which is shown as an image or as a notice dialog.
 */
package com.qualedex.application.ui.user

import app.base.viewmodel.LoadingState
import com.qualedex.application.R
import app.databinding.ProfileBindingBase
import app.dialog.ActionSheetDialog
import app.dialog.CaptchaDialog
import app.dialog.CountdownDialog
import app.dialog.DialogFactory
import app.dialog.TitledDialog
import app.helper.AppInstallChecker
import app.navigation.AppNavigator
import app.ui.ImageLoader
import app.util.DensityUtils
import app.util.DeviceIdHelper
import app.util.PhoneFormatter
import app.viewmodel2.MerchantContactInfoResult
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.qualedex.application.K3Application
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierContactInfo
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.login.LoginScopeTag

/**
 * 我的-店铺资料
 */
class MyProfileStoreActivity(private val layoutId: Int = R.layout.activity_merchant_profile) :
    BaseLifecycleFragment<ProfileBindingBase>(), View.OnClickListener {

    /**
     * Created on first access from a scope tag built from this screen; observeViewModel in
     * initView is the first access.
     */
    private val viewModel by lazy {
        createViewModelFromScope(LoginScopeTag.buildScopeTag(this), UserViewModel::class.java)
    }
    /**
     * Empty until initView reads the "id" extra; every request path checks it and stops when
     * empty, so a missing id means no requests are sent.
     */
    private var merchantId = ""
    /**
     * Holds the latest merchant-detail emission so address rows can open the full address list
     * later; null until the first detail arrives.
     */
    private var merchant: Merchant? = null

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ProfileBindingBase) {
        setupActionBar(true)
        setTitle("店铺资料")
        merchantId = intent?.getStringExtra("id").orEmpty()
        val cachedSupplierInfo = K3Application.getInstance().userManager.supplierInfo
        "MyProfileStoreActivity init: merchantId=$merchantId, " +
                "requestSource=requestMerchantDetail, " +
                "cachedSupplierStorePicsType=${cachedSupplierInfo?.store_pics?.javaClass?.name}, " +
                "cachedSupplierStorePicsRaw=${cachedSupplierInfo?.store_pics}, " +
                "cachedSupplierStorePicsParsed=${cachedSupplierInfo?.storePicUrls()}"
        // Cached photos render before any request, so the section can show at once; a null cache
        // gives an empty list, which hides the section.
        renderStorePhotos(cachedSupplierInfo?.storePicUrls().orEmpty())
        // Observers are registered before the id check, so the loading and error streams are wired
        // even when the id is missing.
        observeViewModel()
        binding.followText.setOnClickListener(this)

        // With no id only a toast is shown; the click listener is already set, but onClick also
        // returns early on an empty id.
        if (merchantId.isEmpty()) {
            toast("商家信息异常")
            return
        }
        viewModel.requestMerchantDetail(merchantId)
        // The result comes back through supplierInfo, which redraws the photos and refreshes the
        // cache.
        viewModel.requestSupplierInfo(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.follow_text -> {
                if (merchantId.isEmpty()) {
                    return
                }
                // A null code marks a first attempt; submitMessage repeats this call with the code
                // entered in the captcha dialog.
                viewModel.requestMerchantContactInfo(merchantId, null)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(this) { state ->
            when (state?.state) {
                LoadingState.SHOW -> showLoadingDialog(R.string.loading, false)
                LoadingState.HIDE -> dismissLoadingDialog()
            }
        }
        viewModel.errorEvents.observe(this) { event ->
            event?.message?.let(::toast)
        }
        viewModel.merchantDetail.observe(this) { merchant ->
            "MyProfileStoreActivity MerchantDetail callback: uid=${merchant.uid}, " +
                    "title=${merchant.title}; " +
                    "this response model currently has no store_pics field"
            // Stored before binding, so openAddressDetail, reached from rows that bindMerchant
            // builds, uses the same merchant those rows came from.
            this.merchant = merchant
            bindMerchant(merchant)
        }
        // Each emission replaces the app-wide cached supplier info, so the next opening of this
        // screen draws from it first.
        viewModel.supplierInfo.observe(this) { supplierInfo ->
            K3Application.getInstance().userManager.supplierInfo = supplierInfo
            "MyProfileStoreActivity SupplierInfo callback: " +
                    "rawType=${supplierInfo.store_pics?.javaClass?.name}, " +
                    "raw=${supplierInfo.store_pics}, " +
                    "parsed=${supplierInfo.storePicUrls()}"
            renderStorePhotos(supplierInfo.storePicUrls())
        }
        viewModel.merchantContactInfo.observe(this) { handleContactResult(it) }
        viewModel.supplierLicenseInfo.observe(this) { showLicenseDialog(it) }
        viewModel.errorEvent.observe(this) { handleRequestError(it) }
    }

    private fun handleContactResult(result: MerchantContactInfoResult?) {
        if (result == null) {
            return
        }
        // Both 200 and 0 count as success; success with null data only toasts the message, if
        // there is one.
        when (result.code) {
            200, 0 -> {
                val contactInfo = result.data
                if (contactInfo == null) {
                    if (result.msg.isNotEmpty()) toast(result.msg)
                    return
                }
                showContactDialog(contactInfo)
            }

            // The entered code goes to submitMessage, whose new result comes back into this
            // handler, so the captcha can repeat until another code arrives.
            101 -> {
                CaptchaDialog(getActivity()).apply {
                    setCallback { code ->
                        submitMessage(code)
                    }
                }.show()
            }

            // The countdown length comes from retry_after in the data; without data this falls
            // back to a toast, like the else branch.
            111 -> {
                val data = result.data
                if (data != null) {
                    CountdownDialog(getActivity()).apply {
                        setTitleText("提示")
                        setMessageText(result.msg)
                        startCountdown(data.retry_after)
                    }
                } else if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }

            else -> {
                if (result.msg.isNotEmpty()) {
                    toast(result.msg)
                }
            }
        }
    }

    private fun handleRequestError(error: UserRequestError?) {
        if (error == null) {
            return
        }
        // Only these four request types show a toast; errors of any other type are ignored here.
        when (error.type) {
            "merchant_detail",
            "merchant_contact_info",
            "merchant_license_info",
            "supplier_info" -> toast(error.msg)
        }
    }

    private fun submitMessage(code: String?) {
        viewModel.requestMerchantContactInfo(merchantId, code)
    }

    private fun bindMerchant(detail: Merchant) {
        // Returns when the binding is null; renderAddresses and renderStorePhotos guard the same
        // way.
        val binding = binding ?: return
        ImageLoader.loadCenterCrop(
            getActivity(),
            binding.ivMerchantLogo,
            detail.avatar,
            R.drawable.app_default_image
        )
        ImageLoader.load3(getActivity(), binding.ivMerchantLevel, detail.level_pic)
        binding.nameText.text = detail.title
        binding.cityText.text = detail.title
        binding.signText.text = detail.brand
        // All four badges are hidden first, so a rebind with fewer flags leaves none showing from
        // before. iconOne and iconTwo exclude each other: with is_star and is_advance both true,
        // only iconOne shows.
        binding.iconOne.visibility = View.GONE
        binding.iconTwo.visibility = View.GONE
        binding.iconThree.visibility = View.GONE
        binding.iconFour.visibility = View.GONE
        if (detail.isIs_star) {
            binding.iconOne.visibility = View.VISIBLE
        } else if (detail.isIs_advance) {
            binding.iconTwo.visibility = View.VISIBLE
        }
        if (detail.isIs_gold_medal) {
            binding.iconThree.visibility = View.VISIBLE
        }
        if (detail.isIs_certified) {
            binding.iconFour.visibility = View.VISIBLE
        }
        // The history panel shows only when history_title is non-empty and is hidden otherwise.
        if (!TextUtils.isEmpty(detail.history_title)) {
            binding.fansText.text =
                getString(
                    R.string.user_profile_store_fans_history_format,
                    "曾用店招",
                    detail.history_title
                )
            binding.panelTwo.visibility = View.VISIBLE
        } else {
            binding.panelTwo.visibility = View.GONE
        }
        binding.levelText.text = "生产厂家"
        // Set again on each bind; the license result returns through supplierLicenseInfo to
        // showLicenseDialog.
        binding.infoPanel.setOnClickListener {
            if (merchantId.isNotEmpty()) {
                viewModel.requestMerchantLicenseInfo(merchantId)
            }
        }
        binding.qqText.text = detail.qq
        binding.followText.setText(PhoneFormatter.format(detail.phone))
        renderAddresses(detail)
    }

    private fun renderAddresses(detail: Merchant) {
        val binding = binding ?: return
        // Rows are cleared first so repeated detail emissions do not duplicate addresses; a null
        // address list leaves the row empty.
        binding.rowThree.removeAllViews()
        val inflater = LayoutInflater.from(getActivity())
        val addresses = detail.address ?: return
        // index is the position in the full list, blanks included, so labels and openAddressDetail
        // keep the original position: if entry 0 is blank, entry 1 is still labelled and opened as
        // index 1.
        addresses.forEachIndexed { index, address ->
            if (TextUtils.isEmpty(address.address)) {
                return@forEachIndexed
            }
            val itemView = inflater.inflate(
                R.layout.user_me_addres_item2,
                binding.rowThree,
                false
            ) as ViewGroup
            itemView.findViewById<TextView>(R.id.mAddressTypeText).text = when (index) {
                0 -> "拿货地址"
                1 -> "生产厂家地址"
                else -> "拿货地址$index"
            }
            itemView.findViewById<TextView>(R.id.mEditText).apply {
                setOnClickListener { openAddressDetail(index) }
            }
            itemView.findViewById<TextView>(R.id.mAddressText).text = address.address
            // Only rows with index above 0 get the 10dp top margin, so when entry 0 is skipped the
            // first visible row still gets it.
            if (index > 0) {
                itemView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { topMargin = DensityUtils.dp2px(10f) }
            }
            binding.rowThree.addView(itemView)
        }
    }

    private fun renderStorePhotos(photos: List<String>) {
        val binding = binding ?: return
        // Trims each entry and drops blanks: [" a ", "", "b"] becomes ["a", "b"], and the count
        // and indexes below use this list.
        val visiblePhotos = photos.mapNotNull { photo ->
            photo.trim().takeIf { it.isNotEmpty() }
        }
        binding.rowOne.removeAllViews()
        // rowTwo wraps the photo section and is hidden when no photo is left after trimming;
        // rowOne holds the image views.
        binding.rowTwo.visibility = if (visiblePhotos.isEmpty()) View.GONE else View.VISIBLE
        "MyProfileStoreActivity renderStorePhotos: " +
                "input=$photos, valid=$visiblePhotos, " +
                "section=${if (visiblePhotos.isEmpty()) "GONE" else "VISIBLE"}"
        if (visiblePhotos.isEmpty()) {
            return
        }
        val photoSize = DensityUtils.dp2px(100f)
        val spaceSize = DensityUtils.dp2px(10f)
        // The browser gets this copy together with the tapped index, so tapping the third photo
        // opens index 2 of the trimmed list.
        val previewUrls = ArrayList(visiblePhotos)
        visiblePhotos.forEachIndexed { index, url ->
            val imageView = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(photoSize, photoSize).apply {
                    // Only photos before the last get an end margin: three photos give two 10dp
                    // gaps, 320dp in all.
                    if (index < visiblePhotos.lastIndex) {
                        marginEnd = spaceSize
                    }
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener {
                    AppNavigator.openImageBrowser(this@MyProfileStoreActivity, previewUrls, index)
                }
            }

            ImageLoader.loadCenterCrop(
                this,
                imageView,
                url,
                R.drawable.app_default_image
            )
            binding.rowOne.addView(imageView)
        }
        // Posted so the size is read after layout has measured the section.
        binding.rowTwo.post { logRenderResult(binding) }
    }

    private fun openAddressDetail(index: Int) {
        // Does nothing until a merchant detail has arrived.
        val detail = merchant ?: return
        AppNavigator.showMerchantAddresses(getActivity(), detail, index)
    }

    private fun showContactDialog(contactInfo: SupplierContactInfo) {
        ActionSheetDialog(getActivity()).apply {
            setTitle("联系商家")
            setMessage("私下交易可能导致财产损失，出现纠纷平台将不参与协调")
            // Each non-empty contact field adds one item. The phone items dial; the qq and wx
            // items copy the value to the clipboard and show a confirmation dialog. With all
            // fields empty, the sheet shows only its title and message.
            if (!TextUtils.isEmpty(contactInfo.mobile)) {
                addColoredItem(
                    "拨打电话:" + contactInfo.mobile,
                    ActionSheetDialog.ActionColor.Blue
                ) {
                    DeviceIdHelper.callPhone(getActivity(), contactInfo.mobile)
                }
            }
            if (!TextUtils.isEmpty(contactInfo.phone)) {
                addColoredItem(
                    "拨打电话:" + contactInfo.phone,
                    ActionSheetDialog.ActionColor.Blue
                ) {
                    DeviceIdHelper.callPhone(getActivity(), contactInfo.phone)
                }
            }
            if (!TextUtils.isEmpty(contactInfo.qq)) {
                addColoredItem(
                    "QQ:" + contactInfo.qq,
                    ActionSheetDialog.ActionColor.Blue
                ) {
                    AppInstallChecker.copyToClipboard(getActivity(), contactInfo.qq)
                    DialogFactory.createSingleButtonDialog(
                        getActivity(),
                        "好的",
                        { },
                        "复制成功",
                        "请前往手机QQ中加为QQ好友联系商家"
                    ).show()
                }
            }
            if (!TextUtils.isEmpty(contactInfo.wx)) {
                addColoredItem(
                    "微信:" + contactInfo.wx,
                    ActionSheetDialog.ActionColor.Blue
                ) {
                    AppInstallChecker.copyToClipboard(getActivity(), contactInfo.wx)
                    DialogFactory.createSingleButtonDialog(
                        getActivity(),
                        "好的",
                        null,
                        "复制成功",
                        "请前往手机微信中添加为好友联系商家"
                    ).show()
                }
            }
        }.show()
    }

    private fun showLicenseDialog(licenseInfo: SupplierLicenseInfo?) {
        // The image path needs a non-empty license and no_license_announce explicitly false; a
        // null info or a null flag falls through to the notice dialog.
        val licensePic = licenseInfo?.license?.takeIf { it.isNotEmpty() }
        if (!licensePic.isNullOrEmpty() && licenseInfo?.no_license_announce == false) {
            AppNavigator.openImageBrowserWithDownload(
                getActivity(),
                arrayListOf(licensePic),
                0,
                false
            )
            return
        }
        // Uses the notice text when it is non-empty, otherwise a fixed default message.
        val content = licenseInfo
            ?.notice
            ?.takeIf { it.isNotEmpty() }
            ?: "个人从事零星小额交易活动，依法不需要办理市场主体登记"
        TitledDialog(
            getActivity(),
            "操作提示",
            content
        ).show()
    }

    companion object {
        /**
         * Reads the photo section's laid-out size and child count; it uses only the binding passed
         * in, not the screen's state.
         */
        private fun logRenderResult(binding: ProfileBindingBase) {
            "MyProfileStoreActivity render result: sectionSize=${binding.rowTwo.width}x${binding.rowTwo.height}, " +
                    "photoCount=${binding.rowOne.childCount}"
        }
    }
}
