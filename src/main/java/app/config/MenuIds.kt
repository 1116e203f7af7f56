package app.config

import com.qualedex.application.R

/** Menu resource ids under the names callers use. */
object MenuIds {
    const val menu_clear = R.menu.menu_clear
}
