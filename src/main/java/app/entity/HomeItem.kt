package app.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qualedex.application.model.Advert
import com.qualedex.application.model.Product

/**
 * One row of the home product grid (app.adapter.ProductAdapter): 1 a product, 2 a banner of
 * adverts, 3 a mixed advert row (first: AD_APPQ, second: AD_APPRS), 4 a cell of search keywords.
 */
class HomeItem(
    override val itemType: Int,
    val product: Product?,
    val adverts: List<Advert>?,
    val secondAdverts: List<Advert>?,
    val keywords: List<String>?,
) : MultiItemEntity {

    constructor(itemType: Int, firstAdverts: List<Advert>, secondAdverts: List<Advert>) :
        this(itemType, null, firstAdverts, secondAdverts, null)
}
