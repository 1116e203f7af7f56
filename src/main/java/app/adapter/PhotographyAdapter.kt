package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.AdapterPhotographyItemBinding
import app.ui.ImageLoader
import com.qualedex.application.model.Photography
import com.qualedex.application.ui.base.BaseBindingAdapter

/** Photographer row (PhotographyListFragment): avatar, name, brand, address, contact button. */
class PhotographyAdapter(list: List<Photography>? = null) :
    BaseBindingAdapter<AdapterPhotographyItemBinding, Photography>(list) {

    private var contactListener: ((Photography) -> Unit)? = null

    fun setOnContactClickListener(listener: (Photography) -> Unit) {
        contactListener = listener
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<AdapterPhotographyItemBinding> {
        val binding = AdapterPhotographyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<AdapterPhotographyItemBinding>, item: Photography) {
        holder.binding.let {
            ImageLoader.load3(it.root.context, it.ivAvatar, item.avatar)
            it.tvTitle.text = item.title
            it.tvBrand.text = item.brand
            it.tvAddress.text = item.address
            // Any certified_type other than 0 shows the badge, as on the detail screen.
            it.certifiedView.visibility = if (item.certified_type == 0) View.GONE else View.VISIBLE
            it.btnContact.setOnClickListener { contactListener?.invoke(item) }
        }
    }
}
