package headervalue

import com.qualedex.component.widget.recyclerview.HeaderFooterValue

/**
 * The detail text (HTML) shown by ImagesTextHeaderHolder above the detail images.
 */
class ImagesTextHeaderValue(val content: String) : HeaderFooterValue()
