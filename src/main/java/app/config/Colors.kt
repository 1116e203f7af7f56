package app.config

import com.qualedex.application.R

/** Colour resource ids under the names callers use. */
object Colors {
    const val accent = R.color.accent
    const val highlight = R.color.accent
    const val tag_text = R.color.accent
    const val tag_text_empty = R.color.text_hint
    const val text_primary = R.color.text_primary
    const val NORMAL_TEXT = R.color.text_normal
    const val SELECTED_TEXT = R.color.text_selected
    const val sort_text_normal = R.color.text_normal
    const val sort_text_selected = R.color.text_selected
    const val tab_normal_text = R.color.text_normal
    const val tab_selected = R.color.text_selected
    const val tab_normal_bg = R.color.tab_normal_bg
    const val link_text = R.color.link_text
    const val search_limit_link = R.color.link_text
    const val buttonTextEnabled = R.color.button_text_enabled
    const val buttonTextDisabled = R.color.button_text_disabled
}
