package app.config

import com.qualedex.application.R

/** Animation resource ids under the names callers use. */
object TransitionAnim {
    const val enter = R.anim.fade_in
    const val exit = R.anim.fade_out
    const val back = R.anim.slide_out_right
    const val text_switch_in = R.anim.text_switch_in
    const val text_switch_out = R.anim.text_switch_out
}
