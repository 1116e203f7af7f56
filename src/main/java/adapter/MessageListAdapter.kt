package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.AdapterMessageItemBinding
import app.helper.AppInstallChecker
import app.util.Clock
import com.qualedex.application.db.AppMessage
import com.qualedex.application.ui.base.BaseBindingAdapter

/** Message row (MessageListActivity): title, time, text without HTML tags, unread dot. */
class MessageListAdapter(list: List<AppMessage>? = null) :
    BaseBindingAdapter<AdapterMessageItemBinding, AppMessage>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<AdapterMessageItemBinding> {
        val binding = AdapterMessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<AdapterMessageItemBinding>, item: AppMessage) {
        holder.binding.let {
            it.tvTitle.text = item.title
            it.tvTime.text = Clock.format(item.insertDate, "yyyy-MM-dd HH:mm")
            it.tvContent.text = AppInstallChecker.delHTMLTag(item.content ?: "").trim()
            it.unreadDot.visibility = if (item.readed == 0) View.VISIBLE else View.GONE
        }
    }
}
