/*
 * Fills one merchant row with a logo, level badge, title, tags, an optional address, the follow
 * label, an optional preview block with counts and up to three new-product thumbnails, former shop
 * names, and either a map entry or a third-party link. Whether the preview block shows depends on
 * the lambda passed in by the adapter, checked on every bind. Thumbnail size and layout params are
 * computed once per provider and reused for every row. Each branch sets visibility and click
 * listeners both ways because holders are recycled and would otherwise keep state from an earlier
 * merchant.
 */
package app.ui.list

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.StringIds
import app.databinding.MerchantItemBinding
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.ui.ImageLoader
import app.util.DensityUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.model.Merchant
import com.qualedex.application.ui.base.BindingItemProvider

internal class MerchantItemProvider(
    private val previewProvider: () -> Boolean
) : BindingItemProvider<Merchant, MerchantItemBinding>() {

    private val placeholderRes = DrawableIds.placeholder
    // Three new-product thumbnails share the row width minus the horizontal padding
    private val imageSize = (DensityUtils.screenWidth() - DensityUtils.dp2px(32f)) / 3
    /**
     * The first thumbnail has no margin, while the other two share marginParams, which adds an 8dp
     * left gap. On a 1080px screen at density 3, imageSize is (1080 - 96) / 3 = 328px.
     */
    private val imageParams = LinearLayout.LayoutParams(imageSize, imageSize)
    private val marginParams = LinearLayout.LayoutParams(imageSize, imageSize)

    init {
        marginParams.setMargins(DensityUtils.dp2px(8f), 0, 0, 0)
    }

    /**
     * Matches the 0 that MerchantAdapter.getItemType returns for every position, so this provider
     * handles all rows.
     */
    override val itemViewType: Int get() = 0

    override val layoutId: Int get() = LayoutIds.merchantItem

    override fun convert(
        holder: BaseDataBindingHolder<MerchantItemBinding>,
        item: Merchant
    ) {
        // Without a data binding, the row is left untouched.
        val binding = holder.dataBinding ?: return
        binding.root.setOnClickListener { root ->
            AppNavigator.openMerchant(binding.root.context, item)
        }

        val options = ImageLoader.errorOptions(placeholderRes)
        ImageLoader.loadWithOptions(binding.root.context, binding.ivMerchantLogo, item.avatar, options)
        ImageLoader.load3(binding.root.context, binding.ivLevel, item.level_pic)
        binding.tvTitle.text = item.title
        binding.merchantTags.setMerchantTagList(StoreUtils.getMerchantTags(item, false, false))
        // A null address and an empty address both hide the line; otherwise a fixed label is
        // prefixed to the text.
        if (item.firstAddress.isNullOrEmpty()) {
            binding.tvAddress.isVisible = false
        } else {
            binding.tvAddress.visibility = View.VISIBLE
            binding.tvAddress.text = "地址：" + item.firstAddress
        }

        binding.ivSupply.isVisible = item.is_supply==0
        // The button is found by the same id the adapter registers for child clicks, so the label
        // and the click target are the same view.
        binding.root.findViewById<android.widget.TextView>(app.config.ViewIds.btnFollow).setText(if (item.isFollow) StringIds.label_followed else StringIds.label_follow)

        if (previewProvider()) {
            binding.llPreview.isVisible = true
            binding.llNewProduct.isVisible = true

            // Each count is passed into a string resource and then parsed as HTML, so the resource
            // may carry markup.
            binding.tvProductNum.text =
                Html.fromHtml(binding.root.context.getString(StringIds.productCount, item.productNum))

            binding.tvSellerNum.text =
                Html.fromHtml(binding.root.context.getString(StringIds.sellerCount, item.sellerNum))

            binding.tvEnterTime.text =
                Html.fromHtml(binding.root.context.getString(StringIds.enterTime, item.enter_time))

            // These params are reassigned on every bind, and the same instances are shared by all
            // rows.
            binding.ivNewProductImg1.layoutParams = imageParams
            binding.ivNewProductImg2.layoutParams = marginParams
            binding.ivNewProductImg3.layoutParams = marginParams

            val list = item.newProduct ?: emptyList()
            // Only the first three entries are shown. With two entries, the third slot stays
            // INVISIBLE so the first two keep their positions. With none, the whole new-product
            // row is hidden.
            if (list.size > 2) {
                loadImage(binding.ivNewProductImg1, list[0].index_image)
                loadImage(binding.ivNewProductImg2, list[1].index_image)
                loadImage(binding.ivNewProductImg3, list[2].index_image)
                binding.ivNewProductImg1.visibility = View.VISIBLE
                binding.ivNewProductImg2.visibility = View.VISIBLE
                binding.ivNewProductImg3.visibility = View.VISIBLE

            } else if (list.size > 1) {
                loadImage(binding.ivNewProductImg1, list[0].index_image)
                loadImage(binding.ivNewProductImg2, list[1].index_image)
                binding.ivNewProductImg1.visibility = View.VISIBLE
                binding.ivNewProductImg2.visibility = View.VISIBLE
                binding.ivNewProductImg3.visibility = View.INVISIBLE
            } else if (list.size > 0){
                loadImage(binding.ivNewProductImg1, list[0].index_image)
                binding.ivNewProductImg1.visibility = View.VISIBLE
                binding.ivNewProductImg2.visibility = View.INVISIBLE
                binding.ivNewProductImg3.visibility = View.INVISIBLE
            } else {
                binding.llNewProduct.isVisible = false
            }
        } else {
            binding.llPreview.isVisible = false
            binding.llNewProduct.isVisible = false
        }

        // The history block shows when at least one former name exists, and each line shows only
        // for its own non-empty value.
        if (item.history_brand.isNullOrEmpty() && item.history_title.isNullOrEmpty()) {
            binding.llHistory.isVisible = false
        } else {
            binding.llHistory.isVisible = true
            if (!item.history_brand.isNullOrEmpty()) {
                binding.tvHistoryBrand.isVisible = true
                binding.tvHistoryBrand.text = binding.root.context.getString(StringIds.historyFormat, "曾用店招简称", item.history_brand)
            } else {
                binding.tvHistoryBrand.isVisible = false
            }
            if (!item.history_title.isNullOrEmpty()) {
                binding.tvHistoryTitle.isVisible = true
                binding.tvHistoryTitle.text = binding.root.context.getString(StringIds.historyFormat, "曾用店招", item.history_title)
            } else {
                binding.tvHistoryTitle.isVisible = false
            }
        }

        // Only one of the map entry and the third-party link is active at a time; the other
        // listener is cleared so a recycled row cannot open the previous merchant's target.
        if (item.third_app.isNullOrEmpty()) {
            binding.layoutStore.isVisible = true
            binding.tvThirdApp.isVisible = false
            binding.layoutStore.setOnClickListener {
                AppNavigator.openMerchantMap(binding.root.context, item)
            }
            binding.layoutThirdApp.setOnClickListener(null)
        } else {
            binding.layoutStore.isVisible = false
            binding.tvThirdApp.isVisible = true
            binding.layoutThirdApp.setOnClickListener {
                AppNavigator.openUriString(binding.root.context, item.third_app)
            }
            binding.layoutStore.setOnClickListener(null)
        }
    }

    private fun loadImage(iv: ImageView, src: String?) {
        // A null URL skips loading; otherwise the image is loaded at imageSize on both sides with
        // the shared placeholder.
        if (src == null) return
        ImageLoader.loadOverride(iv.context, iv, src, imageSize, imageSize, placeholderRes)
    }
}
