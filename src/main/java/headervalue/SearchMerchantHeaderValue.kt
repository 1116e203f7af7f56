package headervalue

import com.qualedex.application.model.Merchant
import com.qualedex.component.widget.recyclerview.HeaderFooterValue

/**
 * The merchant shown by SearchMerchantHeaderHolder above search results.
 */
class SearchMerchantHeaderValue(val merchant: Merchant) : HeaderFooterValue()
