/*
 * Shows each download log entry as a row with its name and creation time, using the download log
 * item layout through ContextAdapter.
 */
package app.product.adapter

import android.content.Context
import app.config.LayoutIds
import app.databinding.DownloadLogItemBinding
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.qualedex.application.model.ProductDownloadLog

class DownloadLogAdapter(context: Context) : ContextAdapter<ProductDownloadLog, DownloadLogItemBinding>(context, LayoutIds.downloadLogItem) {

    override fun convert(
        holder: BaseDataBindingHolder<DownloadLogItemBinding>,
        item: ProductDownloadLog,
    ) {
        // Rows without a binding are left as they are; a null name or time shows as empty text.
        val binding = holder.dataBinding ?: return
        binding.tvName.text = item.name ?: ""
        binding.tvTime.text = item.create_time ?: ""
    }
}
