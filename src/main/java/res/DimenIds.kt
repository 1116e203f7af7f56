package res

import com.qualedex.application.R

/** Dimension resource ids under the names callers use. */
object DimenIds {
    const val tab_text_size = R.dimen.tab_text_size
}
