/*
 * Shows image URLs in a three-column grid of square cells, each with a check mark, and tracks
 * picked positions in selectedMap. Callers call toggleSelection on a click, which updates the map
 * and the visible check icon directly. convert redraws the icon from the map whenever a cell is
 * rebound.
 */
package app.product.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import app.config.DrawableIds
import app.config.LayoutIds
import app.config.ViewIds
import app.databinding.TwoImageBindingBase
import app.ui.ImageLoader
import app.util.DensityUtils
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

class SelectableImageAdapter(context: Context) : ContextAdapter<String, TwoImageBindingBase>(context, LayoutIds.selectableImageItem) {
    /**
     * Three cells across after subtracting two 8 dp gaps; e.g. with a 1080 px screen and 8 dp = 24
     * px, (1080 - 48) / 3 = 344 px.
     */
    private val itemSize =
        (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(8f) * 2) / 3
    private val selectedMap: MutableMap<Int, Boolean> = HashMap<Int, Boolean>()

    override fun convert(holder: BaseDataBindingHolder<TwoImageBindingBase>, item: String) {
        val binding = holder.dataBinding ?: return
        binding.ivImg.layoutParams = RelativeLayout.LayoutParams(
            itemSize,
            itemSize
        )
        ImageLoader.loadWithOptions(
            binding.root.context,
            binding.ivImg,
            item,
            ImageLoader.errorOptions(DrawableIds.defaultImage)
        )
        // The key is the data index, so the position passed to toggleSelection must use the same
        // numbering for the icons to match after rebinding.
        val selected = selectedMap[holder.bindingAdapterPosition - headerLayoutCount] ?: false
        binding.ivCheck.setImageResource(
            if (selected == true) DrawableIds.iconChecked else DrawableIds.iconUnchecked
        )
    }

    fun getSelectedMap(): Map<Int, Boolean> = selectedMap

    fun toggleSelection(itemView: View, position: Int) {
        val selectView = itemView.findViewById<ImageView>(ViewIds.ivCheck)
        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position)
            selectView.setImageResource(DrawableIds.iconUnchecked)
        } else {
            // A new pick is refused once nine positions are held (size above 8), so at most nine
            // images can be selected; removing a pick is always allowed.
            if (selectedMap.size > 8) {
                DensityUtils.showToast("最多只能选择9张图片")
                return
            }
            selectedMap[position] = true
            selectView.setImageResource(DrawableIds.iconChecked)
        }
    }

}
