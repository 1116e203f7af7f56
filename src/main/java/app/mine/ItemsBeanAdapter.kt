package app.mine

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.ItemsBean

/** A grid of menu entries of the seller centre (SellerCenterFragment): icon above title. */
class ItemsBeanAdapter : BaseQuickAdapter<ItemsBean, BaseViewHolder>(0) {

    fun setItems(items: List<ItemsBean>) = setList(items)

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val cell = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            gravity = Gravity.CENTER
            textSize = 12f
            setTextColor(Color.parseColor("#333333"))
            compoundDrawablePadding = DensityUtils.dp2px(4f)
            setPadding(0, DensityUtils.dp2px(8f), 0, DensityUtils.dp2px(8f))
        }
        return createBaseViewHolder(cell)
    }

    override fun convert(holder: BaseViewHolder, item: ItemsBean) {
        val cell = holder.itemView as TextView
        cell.text = item.title.orEmpty()
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0)
    }
}
