/*
 * Lists shops with a check box on each row and keeps the chosen ones as positions, headers
 * excluded, in a set shared by row taps and check box changes. A row tap toggles the position and
 * rebinds the row, whose check box then reflects the set. A direct check box change updates the
 * set without a rebind.
 */
package shoplist

import android.view.View
import android.widget.CheckBox
import app.config.LayoutIds
import app.config.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.model.Shop

/**
 * Shops of FastPublishActivity: each row has a check box (tap the row or the box to select the
 * shop), the shop name, an authorise button and a guide button (reported as child clicks).
 */
class ShopAdapter : BaseQuickAdapter<Shop, BaseViewHolder>(LayoutIds.adapter_fast_publish_shop_item) {

    /**
     * Holds positions rather than shop objects, so the selection only matches the current list;
     * setShops clears it.
     */
    private val selected = LinkedHashSet<Int>()
    private var itemSelectListener: ((ShopAdapter, View, Int) -> Unit)? = null
    private var childClickListener: ((ShopAdapter, View, Int) -> Unit)? = null
    private var shopCheckedListener: ((ShopAdapter, View, Int) -> Unit)? = null

    init {
        addChildClickViewIds(ViewIds.btnAuth, ViewIds.btnGuide)
        setOnItemClickListener { _, view, position ->
            toggle(position)
            itemSelectListener?.invoke(this, view, position)
        }
        setOnItemChildClickListener { _, view, position ->
            childClickListener?.invoke(this, view, position)
        }
    }

    fun setShops(shops: List<Shop>) {
        selected.clear()
        setList(ArrayList(shops))
    }

    fun setOnItemSelectListener(listener: (ShopAdapter, View, Int) -> Unit) {
        itemSelectListener = listener
    }

    fun setOnChildClickListener(listener: (ShopAdapter, View, Int) -> Unit) {
        childClickListener = listener
    }

    fun setOnShopCheckedListener(listener: (ShopAdapter, View, Int) -> Unit) {
        shopCheckedListener = listener
    }

    fun hasSelection(): Boolean = selected.isNotEmpty()

    /**
     * The shops chosen for publishing, as the publish request's publish_shops value: their names
     * joined with ",".
     */
    fun getRemark(): String = selected.sorted().mapNotNull { getItemOrNull(it)?.name }.joinToString(",")

    private fun toggle(position: Int) {
        // remove returns false when the position was not selected, and the position is then added,
        // so one call toggles it.
        if (!selected.remove(position)) {
            selected.add(position)
        }
        // notifyItemChanged needs the adapter position, so the header count is added back.
        notifyItemChanged(position + headerLayoutCount)
    }

    override fun convert(holder: BaseViewHolder, item: Shop) {
        val position = holder.bindingAdapterPosition - headerLayoutCount
        holder.setText(ViewIds.tv_name, item.name.orEmpty())
        val checkBox = holder.getView<CheckBox>(ViewIds.check_box)
        // Recycled rows keep their previous listener; clearing it first stops the isChecked
        // assignment from firing it and changing the set for the wrong position.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selected.contains(position)
        checkBox.setOnCheckedChangeListener { view, checked ->
            if (checked) selected.add(position) else selected.remove(position)
            shopCheckedListener?.invoke(this, view, position)
        }
    }
}
