package app.config

import com.qualedex.application.R

/** Colour resource ids under the names callers use. */
object ColorIds {
    const val blue = R.color.blue
    const val text_black = R.color.text_primary
    const val text_gray = R.color.text_hint
}
