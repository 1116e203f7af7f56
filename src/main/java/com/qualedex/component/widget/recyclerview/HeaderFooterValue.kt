package com.qualedex.component.widget.recyclerview

/**
 * Data handed to a header or footer holder; subclasses carry what their holder shows.
 */
open class HeaderFooterValue
