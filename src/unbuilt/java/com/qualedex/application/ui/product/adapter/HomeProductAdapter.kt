/*
 * Shows a multi-type list of ProductItem rows, binding each row with the provider registered here
 * whose type matches the item's itemType(). It also keeps two separate lookup lists, set together
 * by setItems and read by position.
 */
package com.qualedex.application.ui.product.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.qualedex.application.R
import feed.BannerItemProvider
import feed.FooterItemProvider
import feed.HeaderItemProvider
import feed.ProductItem
import feed.ProductItemProvider

class HomeProductAdapter : BaseProviderMultiAdapter<ProductItem>() {

    private var primaryItems: List<ProductItem>? = null
    private var secondaryItems: List<ProductItem>? = null

    init {
        addItemProvider(HeaderItemProvider())
        addItemProvider(ProductItemProvider())
        addItemProvider(FooterItemProvider())
        addItemProvider(BannerItemProvider())
        // Clicks on this child view are reported through the adapter's child-click listener.
        addChildClickViewIds(R.id.iv_follow)
    }

    override fun getItemType(data: List<ProductItem>, position: Int): Int {
        return data[position].itemType()
    }

    /**
     * Returns null when no list is set or position is at or past its size (size 3, position 3).
     */
    fun getPrimaryItem(position: Int): ProductItem? {
        if (primaryItems == null || primaryItems!!.size <= position) {
            return null
        }
        return primaryItems!![position]
    }


    fun getSecondaryItem(position: Int): ProductItem? {
        if (secondaryItems == null || secondaryItems!!.size <= position) {
            return null
        }
        return secondaryItems!![position]
    }

    /**
     * Either list may be null, making its getter return null everywhere.
     */
    fun setItems(primary: List<ProductItem>?, secondary: List<ProductItem>?) {
        this.primaryItems = primary
        this.secondaryItems = secondary
    }
}
