package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import app.config.ViewIds
import app.databinding.AdapterDaifaItemBinding
import com.qualedex.application.model.Daifa
import com.qualedex.application.ui.base.BaseBindingAdapter

/**
 * Drop-shipping provider row (DaifaListActivity): a tap opens the detail; the terms, rate and
 * promise buttons are child clicks.
 */
class DaifaAdapter(list: List<Daifa>? = null) : BaseBindingAdapter<AdapterDaifaItemBinding, Daifa>(list) {

    init {
        addChildClickViewIds(ViewIds.termsButton, ViewIds.rateButton, ViewIds.promiseButton)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseVBViewHolder<AdapterDaifaItemBinding> {
        val binding = AdapterDaifaItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BaseVBViewHolder(binding)
    }

    override fun convert(holder: BaseVBViewHolder<AdapterDaifaItemBinding>, item: Daifa) {
        holder.binding.let {
            it.tvTitle.text = item.title
            it.tvContact.text = "联系人：${item.contact.orEmpty()}"
            it.tvPrice.text = item.price
            it.tvCashDeposit.text = item.cash_deposit
            it.tvDistrict.text = "代发片区：${item.district.orEmpty()}"
        }
    }
}
