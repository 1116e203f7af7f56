package app.config

import com.qualedex.application.R

/** Background drawable ids under the names callers use (also serves the callers of res.BackgroundIds). */
object BackgroundIds {
    const val bg_input = R.drawable.bg_input
    const val bg_input_disabled = R.drawable.bg_input_disabled
    const val bg_tab_selected = R.drawable.bg_tab_selected
}
