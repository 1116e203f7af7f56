package app.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.entity.HomeItem
import app.navigation.StoreUtils
import app.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.K3Application
import com.qualedex.application.view.ProductAdvItemView
import com.qualedex.application.view.ProductBannerItemView
import com.qualedex.application.view.ProductItemView

/**
 * The home product grid (HomeFragment): product cells, advert banner rows, mixed advert rows (two
 * half-width banners) and keyword cells; a keyword tap goes to [onKeyword]. The advert rows of
 * each kind are kept here (setAdRows) for HomeFragment to place between the products.
 */
class ProductAdapter(private val onKeyword: (String) -> Unit) : BaseQuickAdapter<HomeItem, BaseViewHolder>(0) {

    private var adRows: List<HomeItem> = emptyList()
    private var mixedRows: List<HomeItem> = emptyList()

    fun setAdRows(adRows: List<HomeItem>, mixedRows: List<HomeItem>) {
        this.adRows = adRows
        this.mixedRows = mixedRows
    }

    /** The banner row at index, or null past the end. */
    fun getAdRow(index: Int): HomeItem? = adRows.getOrNull(index)

    /** The mixed advert row at index, or null past the end. */
    fun getMixedRow(index: Int): HomeItem? = mixedRows.getOrNull(index)

    override fun getDefItemViewType(position: Int): Int = data[position].itemType

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View = when (viewType) {
            1 -> ProductItemView(context).apply {
                setHomeDisplayStyle(StoreUtils.isHomeHideProductTags(), StoreUtils.isHomeTopTagAlignStart())
            }
            2 -> ProductBannerItemView(context)
            3 -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_HORIZONTAL
                addView(ProductAdvItemView(context))
                addView(ProductAdvItemView(context))
            }
            4 -> LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setBackgroundColor(Color.WHITE)
                val padding = DensityUtils.dp2px(8f)
                setPadding(padding, padding, padding, padding)
            }
            else -> View(context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return createBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: HomeItem) {
        when (val view = holder.itemView) {
            is ProductItemView -> item.product?.let { product ->
                // A follow change made elsewhere (0 = none cached, 1 followed) wins over the list's flag.
                val state = K3Application.getInstance().productManager.getValue(product.id)
                if (state != 0) product.isFollow = state == 1
                view.setData(product)
            }
            is ProductBannerItemView -> view.setData(item.adverts.orEmpty())
            is LinearLayout -> if (item.itemType == 3) {
                (view.getChildAt(0) as ProductAdvItemView).setData(item.adverts.orEmpty())
                (view.getChildAt(1) as ProductAdvItemView).setData(item.secondAdverts.orEmpty())
            } else {
                bindKeywords(view, item.keywords.orEmpty())
            }
        }
    }

    private fun bindKeywords(cell: LinearLayout, keywords: List<String>) {
        cell.removeAllViews()
        cell.addView(TextView(cell.context).apply {
            text = "热门搜索"
            textSize = 15f
            setTextColor(Color.parseColor("#333333"))
        })
        for (keyword in keywords.take(8)) {
            cell.addView(TextView(cell.context).apply {
                text = keyword
                textSize = 13f
                setTextColor(Color.parseColor("#666666"))
                setPadding(0, DensityUtils.dp2px(6f), 0, 0)
                setOnClickListener { onKeyword(keyword) }
            })
        }
    }
}
