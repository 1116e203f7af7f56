/*
 * Shows one merchant's profile: it takes a merchant id from the fragment arguments, asks a view
 * model for the merchant's details, and fills the view binding with names, badges, contact fields,
 * addresses and store photos. onBindingCreated reads the id, registers every observer, then
 * requests the detail. The merchantDetail observer caches the result and calls bindMerchant, which
 * hands off to bindAddresses and showStorePictures. A tap on the license row requests license
 * info, and the supplierLicenseInfo observer then opens an image browser or a dialog. merchantId
 * must be assigned before viewModel is first read, because the lazy view model key is built from
 * it.
 */
package app.merchant

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.dialog.TitledDialog
import app.navigation.AppNavigator
import app.base.viewmodel.LoadingState
import app.databinding.FragmentMerchantProfileBinding
import app.ui.ImageLoader
import app.util.DensityUtils
import app.util.PhoneFormatter
import app.viewmodel2.UserRequestError
import app.viewmodel2.UserViewModel
import com.qualedex.application.map.MapAddress
import com.qualedex.application.model.Merchant
import com.qualedex.application.model.SupplierLicenseInfo
import com.qualedex.application.ui.base.BaseTrackingFragment
import com.qualedex.application.ui.merchant.MerchantDetailActivity

class MerchantProfileFragment : BaseTrackingFragment<FragmentMerchantProfileBinding>(LayoutIds.fragment_merchant_profile) {

    companion object {
        /**
         * The id is stored under the "id" key, which onBindingCreated reads back; a missing or
         * empty id means a toast and no request.
         */
        fun newInstance(id: String): MerchantProfileFragment {
            val fragment = MerchantProfileFragment()
            val args = Bundle()
            args.putString("id", id)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays empty until onBindingCreated assigns it, and is used both for requests and for the
     * view model key.
     */
    private var merchantId: String = ""
    /**
     * Holds the last merchant delivered by merchantDetail; onAddressClick does nothing while it is
     * null.
     */
    private var merchant: Merchant? = null

    // View model scoped to this merchant and this fragment instance
    private val viewModel by lazy {
        // The key is built on first access, which happens in observeViewModel after merchantId is
        // set; for id "42" and hash 123 it is "merchant_profile_scope_42_123".
        obtainViewModel("merchant_profile_scope_${merchantId}_${hashCode()}", UserViewModel::class.java)
    }

    private fun handleMessage(message: UserRequestError?) {
        // Only errors whose type is the detail or license request are toasted; a null message or
        // any other type is ignored.
        when (message?.type) {
            "merchant_detail", "merchant_license_info" -> {
                toast(message.msg)
            }
        }
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            // SHOW opens the loading dialog and HIDE dismisses it; a null state or any other value
            // leaves the dialog as it is.
            when (it?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialogRes(StringIds.loading, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }
            }
        }


        // This stream toasts any non-null message, while errorEvent below is filtered by type
        // through handleMessage.
        viewModel.errorEvents.observe(viewLifecycleOwner) { error ->
            error?.message?.let { toast(it) }
        }

        // The merchant is cached before binding so that address taps later open the same data that
        // is on screen.
        viewModel.merchantDetail.observe(viewLifecycleOwner) { state ->
            merchant = state
            bindMerchant(state!!)
        }

        viewModel.supplierLicenseInfo.observe(viewLifecycleOwner) {
            showLicenseInfo(it)
        }

        viewModel.errorEvent.observe(viewLifecycleOwner) { message ->
            handleMessage(message)
        }
    }

    override fun onBindingCreated(binding: FragmentMerchantProfileBinding) {
        merchantId = arguments?.getString("id").orEmpty()

        // Observers are registered before the empty-id check, so they stay attached even when no
        // request is sent.
        observeViewModel()

        if (merchantId.isEmpty()) {
            toast("商家信息异常")
            return
        }

        viewModel.requestMerchantDetail(merchantId)
    }

    private fun bindMerchant(merchant: Merchant) {
        // Returns without binding when the view binding is already gone.
        val binding = binding ?: return
        val data = merchant
        ImageLoader.loadCenterCrop(requireActivity(), binding.ivMerchantLogo, data.avatar, DrawableIds.ic_image_placeholder)
        ImageLoader.load3(requireActivity(), binding.ivMerchantLevel, data.level_pic)
        binding.tvMerchantName.text = data.title
        binding.tvMerchantTitle.text = data.title
        binding.tvMerchantBrand.text = data.brand
        binding.ivStarBadge.visibility = if (data.isIs_star) View.VISIBLE else View.GONE
        // The advance badge shows only when isIs_advance is true and isIs_star is false; with both
        // true, only the star badge is visible.
        binding.ivAdvanceBadge.visibility = if (data.isIs_star || !data.isIs_advance) View.GONE else View.VISIBLE
        binding.ivGoldMedalBadge.visibility = if (data.isIs_gold_medal) View.VISIBLE else View.GONE
        binding.ivCertifiedBadge.visibility = if (data.isIs_certified) View.VISIBLE else View.GONE
        // TextUtils.isEmpty treats null as empty, so a null or blank history title hides its whole
        // row.
        if (!TextUtils.isEmpty(data.history_title)) {
            binding.tvHistoryTitle.text = data.history_title
            binding.layoutHistoryTitle.visibility = View.VISIBLE
        } else {
            binding.layoutHistoryTitle.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(data.history_brand)) {
            binding.tvHistoryBrand.text = data.history_brand
            binding.layoutHistoryBrand.visibility = View.VISIBLE
        } else {
            binding.layoutHistoryBrand.visibility = View.GONE
        }
        // The type label is fixed text and does not depend on the merchant data.
        binding.tvMerchantType.text = "生产厂家"
        // A tap on the license row goes through onFollowClick, which requests license info.
        binding.layoutLicense.setOnClickListener { onFollowClick(it) }
        binding.tvQq.text = data.qq
        binding.tvPhone.text = PhoneFormatter.format(data.phone)
        binding.tvPhone.setOnClickListener { onPhoneClick(it) }
        binding.layoutContact.setOnClickListener { onShopClick(it) }
        bindAddresses(data.address)
        showStorePictures(data.storePicUrls())
    }


    private fun showStorePictures(urls: List<String>) {
        val binding = binding ?: return
        // Trims each URL and drops empty ones, so [" a ", "", " "] becomes ["a"].
        val imageUrls = urls
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // Clears earlier thumbnails so a repeated bind does not add duplicates.
        binding.layoutStorePictures.removeAllViews()
        binding.layoutStorePictureSection.visibility = if (imageUrls.isEmpty()) View.GONE else View.VISIBLE
        if (imageUrls.isEmpty()) return

        val imageSize = DensityUtils.dp2px(100f)
        val spacing = DensityUtils.dp2px(10f)
        // The preview list holds the same trimmed URLs in the same order, so a thumbnail's index
        // matches its position in the browser.
        val previewUrls = ArrayList(imageUrls)

        imageUrls.forEachIndexed { index, imageUrl ->
            val imageView = ImageView(requireContext())
            val params = LinearLayout.LayoutParams(imageSize, imageSize)
            // Only the gaps between thumbnails get a margin; three images give a 10dp end margin
            // to the first two.
            if (index < imageUrls.lastIndex) {
                params.marginEnd = spacing
            }
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            // Each listener captures its own index, so the browser opens at the tapped photo.
            imageView.setOnClickListener {
                previewStorePicture(previewUrls, index, it)
            }
            ImageLoader.loadCenterCrop(
                requireContext(),
                imageView,
                imageUrl,
                DrawableIds.ic_image_placeholder
            )
            binding.layoutStorePictures.addView(imageView)
        }
    }

    private fun previewStorePicture(
        previewUrls: ArrayList<String>,
        index: Int,
        targetView: View
    ) {
        AppNavigator.openImageBrowser(requireActivity(), previewUrls, index)
    }

    private fun onFollowClick(view: View) {
        if (merchantId.isNotEmpty()) {
            viewModel.requestMerchantLicenseInfo(merchantId)
        }
    }

    private fun showLicenseInfo(info: SupplierLicenseInfo?) {
        // An empty license string counts as no license.
        val licenseUrl = info?.license?.takeIf { it.isNotEmpty() }
        // The browser opens only when there is a license URL and no_license_announce is explicitly
        // false; null info or a null flag falls through to the dialog.
        if (licenseUrl != null && info?.no_license_announce == false) {
            AppNavigator.openImageBrowserWithDownload(
                requireActivity(),
                arrayListOf(licenseUrl),
                0,
                false
            )
        } else {
            // The server notice is shown when it is present; otherwise a fixed fallback text is
            // used.
            val message = if (info?.notice.isNullOrEmpty())
                "个人从事零星小额交易活动，依法不需要办理市场主体登记"
            else
                info?.notice.orEmpty()
            TitledDialog(requireContext(), "操作提示", message).show()
        }
    }

    /**
     * The tap only has an effect when the host activity is a MerchantDetailActivity; it then
     * passes merchantId and null to refreshUserData.
     */
    private fun onPhoneClick(view: View) {
        (activity as? MerchantDetailActivity)?.refreshUserData(merchantId, null)
    }

    private fun onShopClick(view: View) {
        (activity as? MerchantDetailActivity)?.refreshUserData(merchantId, null)
    }

    private fun bindAddresses(addresses: List<MapAddress>?) {
        val binding = binding ?: return
        // Removes the earlier rows so that rebinding replaces them instead of appending.
        binding.layoutAddresses.removeAllViews()
        val inflater = LayoutInflater.from(requireContext())
        // i counts every entry, including skipped empty ones, so titles and click indexes follow
        // positions in the full list; index 3 gets the first label with "3" appended.
        addresses?.forEachIndexed { i, address ->
            if (!address.address.isNullOrEmpty()) {
                val item = inflater
                    .inflate(LayoutIds.item_merchant_address, binding.layoutAddresses, false) as ViewGroup
                val title = item.findViewById<TextView>(ViewIds.tv_address_title)
                title.text = when (i) {
                    0 -> "拿货地址"
                    1 -> "生产厂家地址"
                    else -> "拿货地址$i"
                }
                val addressView = item.findViewById<TextView>(ViewIds.tv_address)
                addressView.text = address.address
                val navigateView = item.findViewById<TextView>(ViewIds.tv_navigate)
                // The original list index is passed on, so it matches the merchant's address list
                // even when earlier entries were skipped.
                navigateView.setOnClickListener { onAddressClick(i, it) }
                // The first row keeps its inflated layout params, and every later row gets new
                // params with a top margin; if entry 0 is empty, the first visible row still gets
                // the margin.
                if (i > 0) {
                    val params = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    params.topMargin = DensityUtils.dp(10f)
                    item.layoutParams = params
                }
                binding.layoutAddresses.addView(item)
            }
        }
    }

    private fun onAddressClick(index: Int, view: View) {
        // Before any detail has arrived there is no merchant, so the tap does nothing.
        val data = merchant ?: return
        AppNavigator.showMerchantAddresses(requireActivity(), data, index)
    }

}
