package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.AdapterInformationItemBindBinding
import com.qualedex.application.model.Information
import com.qualedex.application.ui.base.BaseBindingAdapter

/** News row (InformationListFragment): title, category, source and time. */
class InformationAdapter(list: List<Information>? = null) :
    BaseBindingAdapter<AdapterInformationItemBindBinding, Information>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<AdapterInformationItemBindBinding> {
        val binding = AdapterInformationItemBindBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<AdapterInformationItemBindBinding>, item: Information) {
        holder.binding.let {
            it.tvTitle.text = item.title
            it.tvCategory.text = item.category
            it.tvFrom.text = item.from
            it.tvTime.text = item.create_time
        }
    }
}
