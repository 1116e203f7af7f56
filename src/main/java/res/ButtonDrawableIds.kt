package res

import com.qualedex.application.R

/** Button background drawable ids under the names callers use. */
object ButtonDrawableIds {
    const val bgButtonEnabled = R.drawable.bg_button_enabled
    const val bgButtonDisabled = R.drawable.bg_button_disabled
}
