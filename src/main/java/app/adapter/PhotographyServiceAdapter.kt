package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.databinding.AdapterPhotographyServiceItemBinding
import app.helper.AppJumpUtils
import app.ui.ImageLoader
import com.qualedex.application.model.PhotographyService
import com.qualedex.application.ui.base.BaseBindingAdapter

/** Photography service grid cell (PhotographyServiceFragment): image, brand & article number, price. */
class PhotographyServiceAdapter(list: List<PhotographyService>? = null) :
    BaseBindingAdapter<AdapterPhotographyServiceItemBinding, PhotographyService>(list) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<AdapterPhotographyServiceItemBinding> {
        val binding = AdapterPhotographyServiceItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<AdapterPhotographyServiceItemBinding>, item: PhotographyService) {
        holder.binding.let {
            ImageLoader.load3(it.root.context, it.ivImage, item.index_image)
            it.tvBrand.text = "${item.brand.orEmpty()}&${item.article_number.orEmpty()}"
            // "0" is shown as negotiable, as on the service detail screen.
            it.tvPrice.text = if (item.price == "0") "面议" else AppJumpUtils.formatPrice("￥${item.price.orEmpty()}")
        }
    }
}
