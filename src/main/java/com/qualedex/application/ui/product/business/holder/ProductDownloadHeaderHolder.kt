/*
 * Header holder for the product download list that carries no bound data.
 */
package com.qualedex.application.ui.product.business.holder

import android.content.Context
import android.view.View
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import com.qualedex.component.widget.recyclerview.HeaderFooterValue

class ProductDownloadHeaderHolder(context: Context, view: View) :
    HeaderFooterViewHolder<HeaderFooterValue>(context, view) {

    /**
     * Empty, so on every bind the header shows its inflated layout unchanged.
     */
    override fun onBind(headerFooterValue: HeaderFooterValue) {
    }
}
