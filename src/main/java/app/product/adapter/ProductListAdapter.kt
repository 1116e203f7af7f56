/*
 * Binds products into ProductItemView rows built in code. Before each row is drawn, it applies a
 * list-wide sold-out flag and the follow state held by the application's product manager.
 */
package app.product.adapter

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.qualedex.application.K3Application
import com.qualedex.application.model.Product
import com.qualedex.application.view.ProductItemView

/**
 * Layout id 0 is passed because onCreateDefViewHolder builds every row in code as a ProductItemView.
 */
class ProductListAdapter(context: Context) : HeaderFooterAdapter<Product, BaseViewHolder>(context, 0) {

    private val adapterContext = context
    private var soldOut = false

    init {
        // The cell's follow toggle; ProductListFragment follows or unfollows on it.
        addChildClickViewIds(com.qualedex.application.R.id.iv_follow)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return BaseViewHolder(ProductItemView(parent.context))
    }

    override fun convert(holder: BaseViewHolder, item: Product) {
        // A value of 0 keeps the product's own follow flag; 1 marks it followed and any other
        // non-zero value marks it not followed. The item object itself is changed.
        val followState = K3Application.getInstance().productManager.getValue(item.id)
        if (followState != 0){
            item.setFollow(followState == 1)
        }

        val productItemView = (holder.itemView as? ProductItemView)
        productItemView?.apply {
            setSoldOut(soldOut)
            setData(item)
        }
    }

    /**
     * Affects only rows bound afterwards; nothing is redrawn here.
     */
    fun setSoldOut(boolean: Boolean) {
        soldOut = boolean
    }
}
