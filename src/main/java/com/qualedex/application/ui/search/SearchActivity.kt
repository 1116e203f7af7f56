/*
 * Drives a search screen that throttles suggestion requests while the user types and routes a
 * submitted keyword either to a merchant search screen or to the general results screen. Launch
 * extras choose between the two modes and can carry a keyword that opens results at once. Every
 * submit path (button, keyboard action, history tag, result row, suggestion row) ends in search(),
 * which records the keyword in a history list of at most 20 entries stored in ConfigStore and
 * clears the input. View model LiveData fills the result and suggestion lists and the loading and
 * error feedback. The history list is reloaded from storage on each resume.
 */
package com.qualedex.application.ui.search

import adapter.StoreNameDialog
import adapter.SuggestAdapter
import app.helper.Analytics
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.merchant.MerchantSearchActivity
import app.databinding.SearchBindingBase
import app.navigation.AppNavigator
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.base.viewmodel.LoadingState
import app.util.ConfigReader
import app.util.ConfigStore
import app.util.DensityUtils
import app.viewmodel2.SearchRequestError
import app.viewmodel2.SearchViewModel

class SearchActivity(
    private val layoutId: Int = LayoutIds.activitySearch
) : BaseLifecycleFragment<SearchBindingBase>(), View.OnClickListener {

    private var initialKeyword: String? = null
    /**
     * The scope key includes this instance's hashCode, so each screen instance gets its own
     * SearchViewModel rather than sharing one under a fixed key.
     */
    private val searchViewModel: SearchViewModel by lazy { createViewModelFromScope("SEARCH_" + hashCode(), SearchViewModel::class.java) }

    private val shopAdapter: StoreNameDialog by lazy { StoreNameDialog() }
    private val suggestAdapter: SuggestAdapter by lazy { SuggestAdapter() }
    /**
     * Time of the last suggestion request that was let through; starting at 0 lets the first edit
     * pass the throttle immediately.
     */
    private var lastSearchTime: Long = 0
    /**
     * Runs a deferred suggestion request. It reads the input's current text rather than a captured
     * value, so it sends the latest edit made during the wait.
     */
    private val pendingSuggest = Runnable {
        lastSearchTime = System.currentTimeMillis()
        onKeywordChanged(binding?.searchInput?.text?.toString().orEmpty())
    }
    /**
     * Ordered oldest first; index positions match the tags shown in historyTagCloud.
     */
    private var searchHistory: MutableList<String> = mutableListOf()
    /**
     * search() opens the merchant screen only for 2, while initSearchInput requests the keyword
     * list only for 1; the default of 1 applies when the extra is absent.
     */
    private var searchType = 1

    /**
     * Base toolbar height and top padding without the status bar. They are captured once so
     * repeated inset passes add the status bar height to a fixed base instead of compounding.
     */
    private var toolbarHeight: Int = 0
    private var toolbarPaddingTop: Int = 0

    override fun getLayoutId(): Int = layoutId

    override fun applyDefaultStatusBarIconAppearance() {
        immersiveStatusBar(Color.TRANSPARENT, true)
    }

    override fun initView(binding: SearchBindingBase) {
        ViewCompat.requestApplyInsets(binding.root)
        // Runs before any inset callback can change the toolbar, so the captured values are the
        // layout's own.
        adjustToolbarHeight(binding)

        searchType = intent.getIntExtra("s_type", 1)
        initialKeyword = intent.getStringExtra("s_keyword")

        observeViewModel()
        setupToolbar(binding)
        setupSearchListeners(binding)
        bindTagClicks(binding)
        setupShopList(binding)
        setupSuggestList(binding)
        initSearchInput(binding)
    }

    private fun adjustToolbarHeight(binding: SearchBindingBase) {
        if (toolbarHeight > 0) return
        // A non-positive height (wrap_content or match_parent) falls back to 56dp.
        toolbarHeight = binding.toolbar.layoutParams.height.takeIf { it > 0 } ?: DensityUtils.dp2px(56f)
        toolbarPaddingTop = binding.toolbar.paddingTop
    }

    override fun handleWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(
            WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.systemBars()
        )

        // Some devices report a zero top inset, so the system dimension is used instead.
        val statusBarHeight = systemBarsInsets.top.takeIf { it > 0 } ?: getStatusBarHeight()
        binding?.let { binding ->
            binding.root.setPadding(0, 0, 0, 0)

            binding.toolbar.setPadding(
                binding.toolbar.paddingLeft,
                toolbarPaddingTop + statusBarHeight,
                binding.toolbar.paddingRight,
                binding.toolbar.paddingBottom
            )

            // Example: base 168 px plus a 72 px status bar gives 240 px, with the 72 px added as
            // top padding so the toolbar's content keeps its original height.
            setViewHeight(binding.toolbar, toolbarHeight + statusBarHeight)
        }

        // The toolbar takes up the top inset, so it is not passed on
        return WindowInsetsCompat.Builder(insets)
            .setInsets(
                WindowInsetsCompat.Type.systemBars(),
                Insets.of(systemBarsInsets.left, 0, systemBarsInsets.right, systemBarsInsets.bottom)
            )
            .build()
    }

    override fun getStatusBarHeight(): Int {
        // Looks up the platform's own status bar dimension by name; returns 0 when the resource is
        // absent.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams ?: return
        // Skipping an unchanged height avoids reassigning layoutParams, which would request
        // another layout on every inset pass.
        if (layoutParams.height == height) return
        layoutParams.height = height
        view.layoutParams = layoutParams
    }

    private fun observeViewModel() {
        searchViewModel.loadingState.observe(this) { state ->
            if (state?.state == LoadingState.SHOW) {
                showLoadingDialog(StringIds.searching, false)
            } else if (state?.state == LoadingState.HIDE) {
                dismissLoadingDialog()
            }
        }

        searchViewModel.errorEvents.observe(this) { error ->
            error?.message?.let { toast(it) }
        }

        // A null or empty list hides the whole results panel instead of showing an empty list.
        searchViewModel.keywords.observe(this) { keywords ->
            if (keywords.isNullOrEmpty()) {
                binding?.resultsPanel?.isVisible = false
            } else {
                binding?.resultsPanel?.isVisible = true
                shopAdapter.setList(keywords)
            }
        }

        searchViewModel.suggests.observe(this) { suggests ->
            val newSuggests = suggests ?: emptyList()
            suggestAdapter.setList(newSuggests)
        }

        // Only errors of type "search_suggest" clear the suggestion list; other error types are
        // left to errorEvents' toast.
        searchViewModel.errorState.observe(this) { state ->
            resetSuggestions(state)
        }
    }

    private fun setupToolbar(binding: SearchBindingBase) {
        binding.toolbar.setNavigationOnClickListener { finish() }

    }

    private fun setupSearchListeners(binding: SearchBindingBase) {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Request suggestions at most once per second
                val now = System.currentTimeMillis()
                // Edits within 1000 ms of the last accepted one are sent once that second ends, and
                // this includes the setText("") done after a search.
                binding.searchInput.removeCallbacks(pendingSuggest)
                // Example: last accepted at t=1000 and an edit at t=1400 posts pendingSuggest with
                // a 600 ms delay, so it runs at about t=2000.
                if (now - lastSearchTime > 1_000) {
                    lastSearchTime = now
                    onKeywordChanged(s?.toString().orEmpty())
                } else {
                    binding.searchInput.postDelayed(pendingSuggest, 1_000 - (now - lastSearchTime))
                }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.searchButton.setOnClickListener {
            val keyword = binding.searchInput.text?.toString().orEmpty()
            // Empty input is rejected with a toast; every submit route from the keyboard goes
            // through this check.
            if (keyword.isNotEmpty()) {
                search(keyword)
            } else {
                toast("请输入搜索关键字")
            }
        }

        binding.searchInput.setOnEditorActionListener { _, actionId, _ ->
            val triggered = actionId == EditorInfo.IME_ACTION_SEARCH
            if (triggered) {
                binding.searchButton.performClick()
            }
            triggered
        }
    }

    private fun bindTagClicks(binding: SearchBindingBase) {
        binding.clearHistoryButton.setOnClickListener(this)
        binding.historyTagCloud.setOnTagClickListener { position ->
            if (searchHistory.size > position) {
                val keyword = searchHistory[position]
                Analytics.onEventWithLabel(getActivity(), "search-for-results", "历史记录搜索")
                search(keyword)
            }
        }
    }

    private fun setupShopList(binding: SearchBindingBase) {
        shopAdapter.setOnItemClickListener { _, _, position ->
            shopAdapter.getItemOrNull(position)?.let {
                Analytics.onEventWithLabel(getActivity(), "search-for-results", "搜索关键词")
                search(it)
            }
        }
        binding.shopList.layoutManager = LinearLayoutManager(this)
        binding.shopList.adapter = shopAdapter
    }

    private fun setupSuggestList(binding: SearchBindingBase) {
        suggestAdapter.setOnItemClickListener { _, _, position ->
            suggestAdapter.getItemOrNull(position)?.let {
                Analytics.onEventWithLabel(getActivity(), "search-for-results", "推荐搜索")
                // A suggestion with a null name submits an empty keyword, which saveHistory then
                // ignores.
                search(it.name.orEmpty())
            }
        }
        binding.suggestList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.suggestList.adapter = suggestAdapter
    }

    private fun initSearchInput(binding: SearchBindingBase) {
        binding.resultsPanel.isVisible = false
        if (searchType == 1) {
            // The keyword list requested here drives the keywords observer that shows
            // resultsPanel.
            searchViewModel.requestSearchKeyword()
            binding.searchInput.hint = "搜索您要找的商品关键词"
        } else {
            binding.searchInput.hint = "搜索您要找的店铺关键词"
        }
        // A launch keyword goes straight to the results screen and the keyboard is not shown.
        if (!TextUtils.isEmpty(initialKeyword)) {
            AppNavigator.openSearchResults(getActivity(), initialKeyword)
        } else {
            // The 500 ms delay gives the window time to attach before focus is requested and the
            // soft keyboard is shown.
            binding.searchInput.postDelayed({
                binding.searchInput.requestFocus()
                DensityUtils.showSoftInput(binding.searchInput)
            }, 500)
        }
    }

    private fun search(keyword: String) {
        if (searchType == 2) {
            val intent = Intent(this, MerchantSearchActivity::class.java)
            intent.putExtra("keyword", keyword)
            startActivity(intent)
            saveHistory(keyword)
            // Clearing the input fires the text watcher, which eventually calls onKeywordChanged
            // with an empty string and brings back the hint panel.
            binding?.searchInput?.setText("")
        } else {
            Analytics.onEventWithLabel(getActivity(), "search-for-results", "直接搜")
            AppNavigator.openSearchResults(getActivity(), keyword)
            saveHistory(keyword)
            binding?.searchInput?.setText("")
        }
    }

    private fun resetSuggestions(errorState: SearchRequestError?) {
        if (errorState == null) return
        if (errorState.type == "search_suggest") {
            suggestAdapter.setList(emptyList())
        }
    }

    /**
     * An empty keyword clears suggestions and shows the hint panel without a request; any other
     * keyword swaps in the suggestion list and asks the view model for matches.
     */
    private fun onKeywordChanged(keyword: String) {
        if (keyword.isEmpty()) {
            suggestAdapter.setList(emptyList())
            binding?.hintPanel?.isVisible = true
            binding?.suggestList?.isVisible = false
            return
        }

        binding?.hintPanel?.isVisible = false
        binding?.suggestList?.isVisible = true
        searchViewModel.requestSearchSuggest(keyword)
    }

    private fun refreshHistory() {
        val history = ConfigStore.getString("history_keyword")
        // A missing or empty stored value, or a parse that returns null, yields an empty history,
        // which hides the history container.
        searchHistory = if (!TextUtils.isEmpty(history)) {
            (ConfigReader.parseList(history, String::class.java) ?: emptyList()).toMutableList()
        } else {
            mutableListOf()
        }

        if (searchHistory.isNotEmpty()) {
            binding?.historyTagCloud?.setSearchHistoryTagList(searchHistory)
            binding?.historyContainer?.isVisible = true
        } else {
            binding?.historyContainer?.isVisible = false
        }
    }

    private fun clearHistory() {
        searchHistory.clear()
        // Removes the stored key as well, so the next refreshHistory in onResume finds nothing to
        // restore.
        ConfigStore.remove("history_keyword")
        binding?.historyContainer?.isVisible = false
    }

    private fun saveHistory(keyword: String) {
        if (keyword.isEmpty()) return
        searchHistory.add(keyword)
        // LinkedHashSet keeps the first occurrence, so a repeated keyword stays in its earlier
        // place instead of moving to the end.
        searchHistory = LinkedHashSet(searchHistory).toMutableList()
        // At most one entry can exceed the cap after a single add, so removing the oldest entry at
        // index 0 restores the limit of 20.
        if (searchHistory.size > 20) {
            searchHistory.removeAt(0)
        }
        // The whole list is rewritten as JSON each time; the tag cloud is only redrawn later by
        // refreshHistory.
        ConfigStore.putString("history_keyword", ConfigReader.toJson(searchHistory))
    }

    override fun onClick(v: View?) {
        // Matches either the configured id or the bound button's id.
        if (v?.id == ViewIds.clearHistory || v?.id == binding?.clearHistoryButton?.id) {
            clearHistory()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here picks up keywords saved by searches made before leaving the screen.
        refreshHistory()
    }

    companion object
}
