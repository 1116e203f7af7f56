package com.qualedex.application.app.config

import com.qualedex.application.R

/** Drawable resource ids under the names callers use. */
object Drawables {
    const val bg_sort_normal = R.drawable.bg_sort_normal
    const val bg_sort_selected = R.drawable.bg_sort_selected
}
