package com.qualedex.application.widget.hover

/**
 * Position of a [HoverLayout] panel: FILL shown over the whole layout, CLOSE slid out of view.
 */
enum class ViewState { CLOSE, FILL }
