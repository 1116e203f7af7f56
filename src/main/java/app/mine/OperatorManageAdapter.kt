package app.mine

import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.SupplierInfo

/** The supplier's operation managers (MineFragment): one row per manager's phone; a tap calls it. */
class OperatorManageAdapter : BaseQuickAdapter<SupplierInfo.OperatorManager, BaseViewHolder>(0) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val row = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            textSize = 14f
            setTextColor(Color.parseColor("#333333"))
            val padding = DensityUtils.dp2px(8f)
            setPadding(padding * 2, padding, padding * 2, padding)
        }
        return createBaseViewHolder(row)
    }

    override fun convert(holder: BaseViewHolder, item: SupplierInfo.OperatorManager) {
        (holder.itemView as TextView).text = "运营经理：${item.mobile.orEmpty()}"
    }
}
