/*
 * Fills a TagFlowView with string tags through BaseTagAdapter subclasses, choosing a row limit and
 * a layout on each call. setupTags uses a plain adapter that only sets the text and allows up to
 * ten rows. setupTagsWithStyle maps its style argument to a row limit and to a size code, 10 for
 * single-line or 12 for multi-line. StyledTagAdapter uses that code to pick the layout, background
 * and colours, and empty tags get a separate empty look.
 */
package app.helper

import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.adapter.BaseTagAdapter
import app.config.Colors
import app.config.DrawableIds
import app.config.LayoutIds
import com.qualedex.component.widget.flowview.TagFlowView
import com.qualedex.component.widget.listview.ViewHolder

object TagFlowHelper {

    /**
     * 设置标签数据
     * @param tagFlowView TagFlowView 实例
     * @param tagList 标签文本列表
     */
    fun setupTags(tagFlowView: TagFlowView, tagList: List<String>) {
        tagFlowView.setMaxRow(10)
        tagFlowView.adapter = TagAdapter(tagFlowView.context, tagList)
    }

    /**
     * 设置标签数据，指定样式
     * @param tagFlowView TagFlowView 实例
     * @param tagList 标签文本列表
     * @param style 0=单行, 1=最多十行
     */
    fun setupTagsWithStyle(tagFlowView: TagFlowView, tagList: List<String>, style: Int) {
        // A style other than 0 or 1 matches no branch, so the view keeps its previous row limit
        // and adapter.
        when (style) {
            0 -> {
                tagFlowView.setMaxRow(1)
                // 10 and 12 are the codes StyledTagAdapter checks; they are not the style values 0
                // and 1.
                tagFlowView.adapter = StyledTagAdapter(tagFlowView.context, tagList, 10)
            }
            1 -> {
                tagFlowView.setMaxRow(10)
                tagFlowView.adapter = StyledTagAdapter(tagFlowView.context, tagList, 12)
            }
        }
    }

    /**
     * 基础标签适配器
     */
    private class TagAdapter(
        context: Context,
        list: List<String>
    ) : BaseTagAdapter<String>(context, list) {

        override fun onBindItemViewResId(): Int {
            return LayoutIds.item_tag
        }

        override fun onBindItemViewData(holder: ViewHolder, item: String) {
            // The item layout's root must be a TextView, since the cast fails with
            // ClassCastException otherwise.
            val tv = holder.containerView as TextView
            tv.text = item
        }
    }

    /**
     * 带样式的标签适配器
     */
    private class StyledTagAdapter(
        context: Context,
        list: List<String>,
        private val style: Int
    ) : BaseTagAdapter<String>(context, list) {

        override fun onBindItemViewResId(): Int {
            // Any code other than 10 or 12 falls back to the single-line layout.
            return when (style) {
                10 -> LayoutIds.item_tag_single_line
                12 -> LayoutIds.item_tag_multi_line
                else -> LayoutIds.item_tag_single_line
            }
        }

        override fun onBindItemViewData(holder: ViewHolder, item: String) {
            val tv = holder.containerView as TextView
            tv.text = item
            // An empty string still binds, with the empty-tag background and colour; mContext
            // comes from BaseTagAdapter.
            if (TextUtils.isEmpty(item)) {
                tv.setBackgroundResource(DrawableIds.bg_tag_empty)
                tv.setTextColor(ContextCompat.getColor(mContext, Colors.tag_text_empty))
            } else {
                // Only code 10 gets the single-line background; every other code, including 12,
                // gets the multi-line one.
                if (style == 10) {
                    tv.setBackgroundResource(DrawableIds.bg_tag_single_line)
                } else {
                    tv.setBackgroundResource(DrawableIds.bg_tag_multi_line)
                }
                tv.setTextColor(ContextCompat.getColor(mContext, Colors.tag_text))
            }
        }
    }
}
