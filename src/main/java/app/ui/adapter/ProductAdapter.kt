/*
 * Binds each followed Product to a data-bound list row: image, brand and article number, tags, a
 * state label, popularity, price, follow date and an edit-mode checkbox. While binding, it also
 * overwrites the item's follow flag with the value held by the application's product manager, so
 * the model picks up follow changes recorded there. Edit mode is a flag that convert reads, so
 * toggling it appears only on rows bound afterwards.
 */
package app.ui.adapter

import android.text.Html
import android.view.View
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.databinding.ProductItemBinding
import app.helper.AppJumpUtils
import app.helper.TagFlowHelper
import app.ui.ImageLoader
import app.util.Clock
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.K3Application
import com.qualedex.application.model.Product
import com.qualedex.application.ui.base.BaseDataBindingAdapter

/**
 * 收藏的商品 适配器
 */
class ProductAdapter: BaseDataBindingAdapter<Product, ProductItemBinding>(LayoutIds.itemProduct) {

    // 编辑模式标记
    private var editMode: Boolean = false

    init {
        addChildClickViewIds(ViewIds.productClickView)
    }

    override fun convert(holder: BaseDataBindingHolder<ProductItemBinding>, data: Product) {
        val binding = holder.dataBinding ?: return

        ImageLoader.load3(binding.root.context, binding.ivImg, data.index_image)

        // 关注状态（从商品管理器获取）
        val k3Application = K3Application.getInstance()
        // A value of 0 means no recorded change and keeps data.follow as it is; 1 sets it true and
        // any other value sets it false, so 2 gives false.
        val followState = k3Application.productManager.getValue(data.id)
        // 0：无，1:关注，其他：取关
        if (followState != 0) {
            data.follow = followState == 1
        }

        binding.tvBrandArticle.text = data.brand + "&" + data.article_number

        // A copy of list_tag that is empty when list_tag is null, so the tag helper always gets a
        // non-null list.
        val mList: MutableList<String> = mutableListOf()
        data.list_tag?.let {
            mList.addAll(it)
        }
        // 商品状态
        when (data.state) {
            -1 -> {
                binding.tvState.text = "已删除"
                binding.tvState.visibility = View.VISIBLE
            }
            0 -> {
                binding.tvState.text = "已下架"
                binding.tvState.visibility = View.VISIBLE
            }
            1 -> {
                binding.tvState.visibility = View.GONE
            }
            else -> {
                binding.tvState.visibility = View.GONE
            }
        }

        // 标签显示逻辑
        TagFlowHelper.setupTagsWithStyle(binding.tgList, mList, 0)
        binding.tgList.visibility = View.VISIBLE

        if (data.is_hide_stats) {
            binding.tvPopularity.visibility = View.GONE
        } else {
            binding.tvPopularity.visibility = View.VISIBLE
            binding.tvPopularity.text = "总人气：" + data.popularity
        }

        // Wrapped in Html.fromHtml so markup in the formatted price is rendered.
        binding.tvPrice.text =
            Html.fromHtml("拿货价：" + AppJumpUtils.formatPrice(data.price))

        // Reformats follow_time from the full date-time pattern to a date-only pattern.
        val dateStr = Clock.formatDate(data.follow_time, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
        binding.tvFollowTime.text = "收藏时间：$dateStr"

        // 编辑模式显示
        binding.ivCheck.visibility = if (editMode) View.VISIBLE else View.GONE

        // 设置编辑图标状态
        if (editMode) {
            // 根据选中状态设置编辑图标（isChecked=true显示选中，false显示未选中）
            binding.ivCheck.setImageResource(if (data.isChecked) DrawableIds.iconChecked else DrawableIds.iconUnchecked)
        }
    }

    /**
     * 设置编辑模式
     * @param enabled 是否启用编辑模式
     */
    fun setEditMode(enabled: Boolean) {
        editMode = enabled
    }
}
