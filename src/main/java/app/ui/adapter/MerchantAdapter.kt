/*
 * Binds each Merchant to a data-bound list row: a fixed-width content area, the title, shelf and
 * unshelve counts rendered as HTML, tags, a supply flag, the logo and level images, and a checkbox
 * icon that appears only in edit mode. The base adapter calls convert for each row. Edit mode is a
 * flag that convert reads, so a change appears only on rows bound after it.
 */
package app.ui.adapter

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.config.ViewIds
import app.databinding.MerchantItemBinding
import app.navigation.StoreUtils
import app.ui.ImageLoader
import app.util.DensityUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BaseDataBindingAdapter

/**
 * 分销商 适配器
 */
class MerchantAdapter: BaseDataBindingAdapter<Merchant, MerchantItemBinding>(LayoutIds.itemMerchant) {

    private var editMode: Boolean = false
    /**
     * Computed once at construction as screen width minus 30dp; for example, a 1080px screen at
     * density 3 gives 1080 - 90 = 990px.
     */
    private val itemWidth: Int = DensityUtils.getScreenWidth() - DensityUtils.dp2px(30f)
    init {
        addChildClickViewIds(ViewIds.merchantClickView)
    }

    override fun convert(holder: BaseDataBindingHolder<MerchantItemBinding>, data: Merchant) {
        val binding = holder.dataBinding ?: return
        // A height of -2 is WRAP_CONTENT, so only the width is fixed.
        binding.llContent.layoutParams = LinearLayout.LayoutParams(itemWidth, -2)

        binding.tvTitle.text = data.title
        // The count is inserted into the string resource and the result is parsed as HTML, so
        // markup in the resource is rendered.
        binding.tvShelfNum.text = Html.fromHtml(binding.root.context.getString(StringIds.merchantShelfNum, "${data.shelf_num}"))
        binding.tvUnshelveNum.text = Html.fromHtml(binding.root.context.getString(StringIds.merchantUnshelveNum, "${data.unshelve_num}"))
        binding.merchantTagView.setMerchantTagList(StoreUtils.getMerchantTags(data, false, false))

        // 供应商标签显示逻辑：is_supply为0时显示，其他情况隐藏
        binding.notSupplyTag.visibility = if (data.is_supply == 0) View.VISIBLE else View.GONE

        // 编辑模式相关UI显示
        binding.ivCheck.visibility = if (editMode) View.VISIBLE else View.GONE
        if (editMode) {
            // 根据选中状态设置编辑图标（isChecked=true显示选中，false显示未选中）
            binding.ivCheck.setImageResource(if (data.isChecked) DrawableIds.iconChecked else DrawableIds.iconUnchecked)
        }

        // 加载店铺logo和等级图标
        ImageLoader.load3(binding.root.context, binding.ivMerchantLogo, data.avatar)
        ImageLoader.load3(binding.root.context, binding.ivLevel, data.level_pic)
    }

    /**
     * 设置编辑模式
     * @param enabled 是否启用编辑模式
     */
    fun setEditMode(enabled: Boolean) {
        // Only stores the flag; nothing redraws until rows are rebound.
        editMode = enabled
    }
}
