/*
 * Shows a complaint and error-report screen for one product. It reads the product id and name from
 * the intent, loads complaint types into a three-column grid where one tap selects a type, and
 * submits the chosen type together with a typed description. initView registers every view model
 * observer before it requests the type list. A submit first needs a logged-in user, then a
 * non-empty description and a selected type. A successful result opens a dialog whose confirm
 * button closes the screen, while errors are routed to toasts by their type string.
 */
package com.qualedex.application.ui.product

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.K3Application
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.base.BaseDataBindingAdapter
import app.config.Colors
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.databinding.ComplaintTypeItemBinding
import app.databinding.ProductComplaintErrorBinding
import app.dialog.DialogFactory
import app.dialog.MessageDialog2
import app.navigation.AppNavigator
import app.base.viewmodel.LoadingState
import app.util.DensityUtils
import app.viewmodel2.ProductManageViewModel

class ProductComplaintErrorActivity(
    private val layoutResId: Int = LayoutIds.PRODUCT_COMPLAINT_ERROR
) : BaseLifecycleFragment<ProductComplaintErrorBinding>() {

    companion object

    /**
     * The scope key joins a fixed prefix with this instance's hash code, so each screen instance
     * asks for the view model under its own key.
     */
    private val viewModel: ProductManageViewModel by lazy {
        createViewModelFromScope(
            "PRODUCT_COMPLAINT_" + hashCode(),
            ProductManageViewModel::class.java
        )
    }

    /**
     * Both stay null until initView reads the extras, and a missing id is later sent as an empty
     * string.
     */
    private var productId: String? = null
    private var productName: String? = null
    private val adapter: ComplaintTypeAdapter by lazy { ComplaintTypeAdapter() }

    override fun getLayoutId(): Int = layoutResId

    /**
     * Observers are attached before requestProductComplainType runs, so the loading, list and
     * error observers are already in place when the request reports back.
     */
    override fun initView(binding: ProductComplaintErrorBinding) {
        productId = intent.getStringExtra("id")
        productName = intent.getStringExtra("product")
        setupActionBar(true)
        setTitle("投诉/报错")

        //绑定视图模型
        observeViewModel()

        // 设置RecyclerView
        setupRecyclerView(binding)

        // 设置视图内容
        binding.productNameText.text = productName ?: ""

        // 注册点击事件
        binding.submitButton.setOnClickListener(this@ProductComplaintErrorActivity::onSubmitClick)

        // 初始化类型列表
        viewModel.requestProductComplainType()
    }

    /**
     * All observers are bound to this screen's lifecycle. A loading state other than SHOW or HIDE,
     * including null, leaves the loading dialog as it is.
     */
    private fun observeViewModel() {
        // Loading状态监听
        viewModel.loadingState.observe(this) { loadingState ->
            when (loadingState?.state) {
                LoadingState.SHOW -> {
                    showLoadingDialog(StringIds.LOADING, false)
                }

                LoadingState.HIDE -> {
                    dismissLoadingDialog()
                }
            }
        }
        
        // 错误事件监听
        viewModel.errorEvents.observe(this) { errorMessage ->
            errorMessage?.message?.let {
                // An error event with a null message shows nothing.
                toast(it)
            }
        }
        
        // 产品错误类型列表
        viewModel.complainTypeLiveData.observe(this) { response ->
            adapter.setList(response.items)
        }

        // 产品投诉结果
        viewModel.complainResultLiveData.observe(this) { response ->
            showSuccessDialog()
        }

        // 错误处理
        viewModel.errorLiveData.observe(this) { error ->
            if (error == null) return@observe
            // A type-list failure shows a fixed message, a submit failure shows the server's msg,
            // and any other type string is ignored.
            when (error.type) {
                "product_complain_type" -> {
                    toast("获取错误类型失败")
                }

                "product_complain" -> {
                    toast(error.msg)
                }
            }
        }
    }

    private fun showSuccessDialog() {
        // The screen closes only when the user taps confirm, not when the dialog first appears.
        val dialog = MessageDialog2(this, 2)
        dialog.setPositiveButton(StringIds.CONFIRM, View.OnClickListener {
            dialog.dismiss()
            finish()
        })
        dialog.setMessage("提交成功")
        dialog.show()
    }

    private fun setupRecyclerView(binding: ProductComplaintErrorBinding) {
        // Each cell gets 4dp on every side, so neighbouring cells end up 8dp apart while the outer
        // edges keep 4dp.
        binding.typeList.layoutManager = GridLayoutManager(activity, 3)
        binding.typeList.addItemDecoration(SpacingItemDecoration(DensityUtils.dpToPx(4.0f)))
        binding.typeList.adapter = adapter
        // Storing the position and redrawing every row lets the old highlight clear and the new
        // one appear in one pass.
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            adapter.selected = position
            adapter.notifyDataSetChanged()
        }
    }

    private fun onSubmitClick(view: View) {
        // Without a login, nothing is sent. After logging in through the dialog, the user has to
        // tap submit again.
        if (K3Application.getInstance().userManager.isLoggedIn()) {
            submitComplaint()
        } else {
            DialogFactory.createButtonDialog(
                getActivity(),
                "",
                "您需要先登录才能做此操作，是否去登录",
                StringIds.CONFIRM,
                this::onLoginClick,
                StringIds.CANCEL,
                null
            ).show()
        }
    }

    private fun onLoginClick(view: View) {
        // This only opens the login screen and does not resume the pending submission.
        AppNavigator.openLogin(activity)
    }

    private fun submitComplaint() {
        // The description is checked before the type, so an empty description is reported first
        // even when no type is chosen.
        val description = binding?.descriptionInput?.text?.toString() ?: ""
        
        if (TextUtils.isEmpty(description)) {
            toast("请输入问题描述")
            return
        }
        
        // getItemOrNull gives null when no item exists at the selected position, for example
        // before the list has loaded. Then the null-or-empty check below stops the submit.
        val complaintType = adapter.getItemOrNull(adapter.selected)
        
        if (complaintType.isNullOrEmpty()) {
            toast("请选择问题类型")
            return
        }
        
        viewModel.requestProductComplain(
            productId ?: "",
            complaintType,
            description
        )
    }

    private class ComplaintTypeAdapter :
        BaseDataBindingAdapter<String, ComplaintTypeItemBinding>(
            LayoutIds.COMPLAINT_TYPE_ITEM,
        ) {
        /**
         * The default of 0 means the first type counts as selected as soon as the list loads, with
         * no tap needed. setList does not reset this value.
         */
        var selected: Int = 0

        override fun convert(holder: BaseDataBindingHolder<ComplaintTypeItemBinding>, item: String) {
            val binding = holder.dataBinding ?: return
            binding.titleText.text = item

            // The adapter position is compared on every bind, so notifyDataSetChanged recolours
            // all rows against the current selection.
            val isSelected = selected == holder.adapterPosition
            binding.titleText.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (isSelected) Colors.SELECTED_TEXT else Colors.NORMAL_TEXT
                )
            )
            binding.titleText.setBackgroundResource(
                if (isSelected) DrawableIds.SELECTED_BG else DrawableIds.NORMAL_BG
            )
        }
    }

    private class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.left = spacing
            outRect.right = spacing
            outRect.bottom = spacing
            outRect.top = spacing
        }
    }
}
