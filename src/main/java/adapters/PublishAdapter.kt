package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.R
import com.qualedex.application.model.ItemsBean

/**
 * Grid cells of the seller's "more" links: icon above title; a click opens the item's url.
 */
class PublishAdapter : BaseQuickAdapter<ItemsBean, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val size = DensityUtils.dp2px(40f)
        val cell = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        cell.addView(ImageView(parent.context).apply { id = R.id.iv_image }, LinearLayout.LayoutParams(size, size))
        cell.addView(TextView(parent.context).apply {
            id = R.id.tv_title
            gravity = Gravity.CENTER
        })
        return createBaseViewHolder(cell)
    }

    override fun convert(holder: BaseViewHolder, item: ItemsBean) {
        holder.setText(R.id.tv_title, item.title)
        if (item.iconRes != 0) {
            holder.setImageResource(R.id.iv_image, item.iconRes)
        }
    }
}
