/*
 * Loads and shows one information item, chosen by the "information_id" intent extra. initView
 * reads the id and registers observers, then finishes with a toast if the id is null or empty, and
 * otherwise asks InformationViewModel for the detail. Each non-null information emission fills the
 * title, time, source and category labels. It also renders the HTML detail with a URLImageGetter
 * for images and with tappable links. The loading and error streams drive a dialog and toasts,
 * with typed errors filtered to "information_detail".
 */
package com.qualedex.application.ui.information

import android.text.Html
import android.text.method.LinkMovementMethod
import app.base.viewmodel.LoadingState
import app.config.LayoutIds
import app.config.StringIds
import databinding.ActivityInformationDetailBinding
import app.viewmodel2.InformationViewModel
import com.qualedex.application.model.Information
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.widget.URLImageGetter

class InformationDetailActivity constructor(
    private val layoutId: Int = LayoutIds.INFORMATION_DETAIL_ACTIVITY_LAYOUT
) : BaseLifecycleFragment<ActivityInformationDetailBinding>() {

    override fun getLayoutId(): Int = layoutId

    private var informationId: String? = null

    private val viewModel: InformationViewModel by lazy {
        // The lazy block reads the extra itself rather than the field, so the key does not depend
        // on initView. A null id gives "information_scope__" followed by the hash code.
        val informationId = intent.getStringExtra("information_id")
        createViewModelFromScope("information_scope_${informationId.orEmpty()}_${hashCode()}", InformationViewModel::class.java)
    }

    override fun initView(binding: ActivityInformationDetailBinding) {
        informationId = intent.getStringExtra("information_id")
        setupActionBar(true)
        setTitle("资讯正文")
        // Observers are registered before the id check, so the view model is created even when the
        // screen finishes at once for a missing id.
        observeViewModel()
        // The local copy lets the compiler smart-cast the mutable field to non-null after the
        // isNullOrEmpty check.
        val informationId = informationId
        if (informationId.isNullOrEmpty()) {
            toast("数据错误")
            finish()
            return
        }
        viewModel.requestInformationDetail(informationId)
    }

    private fun observeViewModel() {
        with(viewModel) {
            loadingState.observe(this@InformationDetailActivity) { event ->
                when (event?.state) {
                    LoadingState.SHOW -> showLoadingDialog(StringIds.LOADING, false)
                    LoadingState.HIDE -> dismissLoadingDialog()
                    null -> Unit
                }
            }
            errorEvents.observe(this@InformationDetailActivity) { event ->
                event?.message?.let { toast(it) }
            }
            information.observe(this@InformationDetailActivity) { information ->
                updateInformation(information)
            }
            error.observe(this@InformationDetailActivity) { error ->
                if (error?.type == "information_detail") {
                    toast(error.msg)
                }
            }
        }
    }

    private fun updateInformation(information: Information?) {
        // A null emission leaves the current views unchanged.
        val information = information ?: return
        binding?.title?.text = information.title
        // A missing create_time, from or category shows as an empty value after its fixed prefix.
        binding?.time?.text = "更新${information.create_time.orEmpty()}"
        binding?.from?.text = "来源：${information.from.orEmpty()}"
        binding?.category?.text = "分类：${information.category.orEmpty()}"
        binding?.content?.let { content ->
            val imageGetter = URLImageGetter(getActivity(), content)
            content.movementMethod = LinkMovementMethod.getInstance()
            // Html.fromHtml asks imageGetter for each img source and uses no custom tag handler. A
            // null detail renders as empty text.
            content.text = Html.fromHtml(information.detail.orEmpty(), imageGetter, null)
        }
    }

    companion object
}
