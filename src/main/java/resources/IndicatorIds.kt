package resources

import com.qualedex.application.R

/** Page indicator drawable ids under the names callers use. */
object IndicatorIds {
    const val INDICATOR_DOT = R.drawable.indicator_dot
}
