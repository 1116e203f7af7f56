/*
 * Shows notices as rows built from a view binding, each displaying the notice's content, creation
 * time and type as plain text.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.NoticeItemBinding
import com.qualedex.application.model.Notice
import com.qualedex.application.ui.base.BaseBindingAdapter

class NoticeAdapter(list: List<Notice>? = null) : BaseBindingAdapter<NoticeItemBinding, Notice>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<NoticeItemBinding> {
        // The row is inflated with attachToParent set to false, so the RecyclerView adds it
        // itself.
        val binding: NoticeItemBinding = NoticeItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<NoticeItemBinding>, item: Notice) {
        holder.binding.let {
            it.tvContent.text = item.content
            it.tvTime.text = item.create_time
            it.tvType.text = item.type
        }
    }
}
