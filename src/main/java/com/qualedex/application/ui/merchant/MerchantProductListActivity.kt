/*
 * Shows one merchant's product list screen: a header with logo, tags and a follow button, a
 * category tab strip, and a product list fragment placed in a container. The merchant, category id
 * and description come from intent extras, are kept in the instance-state bundle, and are
 * refreshed when the user view model publishes merchant detail. Tab positions map to filterItems
 * shifted by one, because tab 0 is a leading label with no key. Choosing a tab sends that key to
 * the hosted fragment, and follow taps go through the product view model, whose follow event flips
 * the local flag and relabels the button.
 */
package com.qualedex.application.ui.merchant

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.MutableLiveData
import app.dialog.OptionDialog
import app.merchant.MerchantProductListFragment
import app.merchant.share.MerchantShareDialog
import app.merchant.share.ShareRequest
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.ActivityMerchantProductListBinding
import app.ui.ImageLoader
import app.viewmodel2.MerchantRequestError
import app.viewmodel2.MerchantViewModel
import app.viewmodel2.UserViewModel
import com.qualedex.application.K3Application
import com.qualedex.application.model.KeyValue
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseLifecycleFragment

class MerchantProductListActivity(
    private val layoutId: Int = LayoutIds.activity_merchant_product_list,
) : BaseLifecycleFragment<ActivityMerchantProductListBinding>() {

    private var merchant: Merchant? = null
    private var categoryId: String? = null
    private var desc: String? = null

    /**
     * The scope key includes hashCode(), so each instance of this class asks for its own view
     * model key.
     */
    private val productViewModel: MerchantViewModel by lazy {
        createViewModelFromScope("merchant_product_list_" + hashCode(), MerchantViewModel::class.java)
    }
    private val userViewModel: UserViewModel by lazy {
        createViewModelFromScope("merchant_product_list_user_" + hashCode(), UserViewModel::class.java)
    }
    /**
     * Tab i (for i of 1 or more) corresponds to filterItems[i - 1]; tab 0 has no entry here.
     */
    private val filterItems = mutableListOf<KeyValue>()
    /**
     * Set to true when the merchant's is_supply is 0 and false for any other value.
     */
    val followState = MutableLiveData<Boolean>()

    override fun getLayoutId(): Int = layoutId

    //-----------------------------------------------------------------------
    // State
    //-----------------------------------------------------------------------
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("merchant", merchant)
        outState.putString("category_id", categoryId)
        outState.putString("desc", desc)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        merchant = savedInstanceState.getParcelable("merchant")
        categoryId = savedInstanceState.getString("category_id")
        desc = savedInstanceState.getString("desc")

        // Passes a copy because updateCategoryFilter clears filterItems before adding the given
        // list, so passing filterItems itself would empty it first; the copy rebuilds the tabs and
        // re-adds the restored category if it is missing.
        updateCategoryFilter(filterItems.toList())

        // The fragment manager restores the hosted fragment, so it is given the restored category
        // here.
        getProductListFragment()?.setCategoryId(categoryId)
        merchant?.let {
            bindMerchant(it)
        }
    }

    //-----------------------------------------------------------------------
    // View
    //-----------------------------------------------------------------------
    override fun initView(binding: ActivityMerchantProductListBinding) {
        merchant = intent.getParcelableExtra("merchant")
        categoryId = intent?.getStringExtra("category_id")
        desc = intent?.getStringExtra("desc")

        // Asks for a new insets pass so handleWindowInsets pads the header for this layout.
        ViewCompat.requestApplyInsets(binding.root)

        observeViewModels()
        initToolbar(binding)
        initCategoryFilter(binding)
        // An empty list keeps the current items but still adds the intent's category as a tab, so
        // it shows as selected before merchant detail arrives.
        updateCategoryFilter(emptyList())

        merchant?.let {
            bindMerchant(it)
        }
        showProductList()

        val uid = merchant?.uid
        if (!uid.isNullOrEmpty()) {
            // The detail result reaches bindMerchant through the merchantDetail observer, which
            // refreshes the header and the categories.
            userViewModel.requestMerchantDetail(uid, false)
        }
    }

    private fun initToolbar(binding: ActivityMerchantProductListBinding) {
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.getItemId()) {
                ViewIds.action_search -> openProductSearch()
                ViewIds.action_more -> showMoreMenu()
            }
            // Returning false reports the item as not consumed, even after a handler ran.
            false
        }
    }

    private fun observeViewModels() {
        // The emitted value is ignored, and each emission inverts the locally held isFollow flag.
        productViewModel.merchantFollow.observe(this) {
            merchant?.let {
                it.isFollow = !it.isFollow
                updateFollowButton(it)
            }
        }
        productViewModel.errorEvent.observe(this) {
            showFollowResult(it)
        }
        userViewModel.merchantDetail.observe(this) {
            bindMerchant(it)
        }
    }

    /**
     * A value of -1 means not yet captured. The layout's original top padding is stored once, so
     * repeated inset passes do not stack up: with an original 8 and a status bar of 24, each pass
     * sets 32 rather than 32, then 56.
     */
    private var contentPaddingTop = -1

    override fun handleWindowInsets(
        view: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(
            WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
        )
        // Falls back to the platform dimension when the insets report no top inset.
        val statusBarHeight = if (systemBars.top > 0) systemBars.top else getStatusBarHeight()

        binding?.let { binding ->
            if (contentPaddingTop < 0) {
                contentPaddingTop = binding.headerLayout.paddingTop
            }
            binding.root.setPadding(0, 0, 0, 0)
            setViewHeight(binding.statusBarBackground, statusBarHeight)
            binding.headerLayout.setPadding(
                binding.headerLayout.paddingLeft,
                contentPaddingTop + statusBarHeight,
                binding.headerLayout.paddingRight,
                binding.headerLayout.paddingBottom
            )
        }
        // Returns the system-bar insets with top set to 0, because the header already covers the
        // status bar; left, right and bottom pass through unchanged.
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(systemBars.left, 0, systemBars.right, systemBars.bottom)
            )
            .build()
    }

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.WHITE, true)
    }

    private fun bindMerchant(merchant: Merchant) {
        // Stored before the binding check, so later actions use the newest merchant even when
        // there is no view.
        this.merchant = merchant
        val binding = binding ?: return
        ImageLoader.loadCenterCrop(
            getActivity(),
            binding.ivMerchantLogo,
            merchant.avatar,
            DrawableIds.default_avatar
        )
        val tags = StoreUtils.getMerchantTags(merchant, false, true).toMutableList()
        // The merchant title is placed first, ahead of the tags from StoreUtils.
        tags.add(0, merchant.title)
        binding.merchantTagView.setMerchantLimitTagList(tags)
        binding.tvFollow.setOnClickListener { toggleFollow() }

        // updateCategoryFilter replaces filterItems only when this list is non-empty.
        merchant.filter_menu?.category?.items?.let {
            updateCategoryFilter(it)
        }

        followState.value = merchant.is_supply == 0
        updateFollowButton(merchant)
    }

    private fun initCategoryFilter(binding: ActivityMerchantProductListBinding) {
        binding.categoryTabs.setOnSelectedClickListener {
            // Tab 0 gives getOrNull(-1), which is null, so categoryId is cleared and desc falls
            // back to the leading label.
            val selectItem = filterItems.getOrNull(it - 1)
            categoryId = selectItem?.key
            desc = selectItem?.name ?: "全部"
            getProductListFragment()?.setCategoryId(categoryId)
        }
    }

    private fun updateCategoryFilter(list: List<KeyValue>) {
        // An empty list keeps the current items instead of wiping the tabs.
        if (list.isNotEmpty()) {
            filterItems.clear()
            filterItems.addAll(list)
        }
        val categoryId = categoryId
        val desc = desc
        // Keeps the current category selectable even when the list does not contain it: for items
        // [a, b] with categoryId c and a desc, the list becomes [a, b, c] and tab 3 is selected.
        if (!categoryId.isNullOrEmpty() && !desc.isNullOrEmpty()) {
            if (filterItems.none { it.key == categoryId }) {
                filterItems.add(KeyValue(categoryId, desc))
            }
        }

        val catItems = mutableListOf("全部")
        var selectedIndex = 0
        // The match index is shifted by one for the leading label and stays 0 when no key matches
        // or categoryId is null.
        filterItems.forEachIndexed { index, item ->
            catItems.add(item.name)
            if (item.key == this.categoryId) {
                selectedIndex = index + 1
            }
        }
        binding?.categoryTabs?.setSelected(selectedIndex)
        binding?.categoryTabs?.setStrings(catItems)
    }

    private fun updateFollowButton(merchant: Merchant) {
        binding?.tvFollow?.setText(
            if (merchant.isFollow) StringIds.label_followed else StringIds.label_follow
        )
    }

    private fun showProductList() {
        val uid = merchant?.uid
        // The product list needs the merchant uid, so the screen closes when the uid is missing or
        // empty.
        if (uid.isNullOrEmpty()) {
            toast("商家信息异常")
            finish()
            return
        }
        // Skips adding a fragment when the container already holds one, for example after the
        // fragment manager restored it.
        if (getProductListFragment() != null) return
        // A missing is_supply counts as 0, so isSel is true.
        val isSel = (merchant?.is_supply ?: 0) == 0
        val fragment = MerchantProductListFragment.newInstance(uid, categoryId, isSel)
        supportFragmentManager
            .beginTransaction()
            .replace(ViewIds.product_list_container, fragment)
            .commit()
    }

    private fun getProductListFragment(): MerchantProductListFragment? {
        return supportFragmentManager
            .findFragmentById(ViewIds.product_list_container) as? MerchantProductListFragment
    }

    private fun toggleFollow() {
        val merchant = merchant ?: return
        productViewModel.requestMerchantFollow(
            merchant.uid,
            if (merchant.isFollow) -1 else 1
        )
    }

    private fun openProductSearch() {
        val merchant = merchant ?: return
        // Search needs a logged-in user; otherwise the login screen opens instead.
        if (!K3Application.getInstance().userManager.isLogin()) {
            AppNavigator.openLogin(getActivity())
            return
        }
        val intent = Intent(getActivity(), MerchantProductSearchActivity::class.java)
        intent.putExtra("merchant", merchant)
        startActivity(intent)
    }

    private fun openMerchantShop(merchant: Merchant) {
        val request = ShareRequest.create(
            name = merchant.title,
            url = merchant.subdomain_url,
        )
        // create returned null for this merchant's name and link, so an error message is shown
        // instead of the dialog.
        if (request == null) {
            toast(StringIds.err_merchant_link)
            return
        }
        MerchantShareDialog.show2(supportFragmentManager, request)
    }

    private fun showMoreMenu() {
        val merchant = merchant ?: return
        // Dialog positions map to actions: 0 home, 1 relation service, 3 messages, 4 share the
        // merchant's shop.
        OptionDialog(getActivity(), 0) { position ->
            when (position) {
                0 -> AppNavigator.returnHome(getActivity())
                1 -> AppNavigator.openRelationService(getActivity())
                3 -> AppNavigator.openMessages(getActivity())
                4 -> openMerchantShop(merchant)
            }
        }.show()
    }

    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams ?: return
        // Skips reassigning layoutParams when the height is unchanged, so no extra layout request
        // is made.
        if (layoutParams.height == height) return
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    override fun getStatusBarHeight(): Int {
        // Looks up the platform's status bar dimension by name and returns 0 when it is not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    private fun showFollowResult(error: MerchantRequestError?) {
        // Shows only follow errors; a null error also returns here because its type is null.
        if (error?.type != "merchant_follow") {
            return
        }
        toast(error.msg)
    }
}
