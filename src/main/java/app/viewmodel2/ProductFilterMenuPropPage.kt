/*
 * Holds a category's property key-values, tagged with the id of their request.
 */
package app.viewmodel2

import com.qualedex.application.model.PropsKeyValue

data class ProductFilterMenuPropPage(val categoryId: String?, val requestId: Long, val props: List<PropsKeyValue>)
