/*
 * Supplies one linear fade-in animator per call, moving a view's alpha from startAlpha (0 by
 * default) to fully opaque over 300 ms.
 */
package app.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

class AlphaFadeAnimation(private val startAlpha: Float = 0f) : AnimatorProvider {

    override fun createAnimators(view: View): Array<Animator> {
        return arrayOf<Animator>(ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f).apply {
            duration = DEFAULTS.DEFAULT_DURATION
            interpolator = LinearInterpolator()
        })
    }

    object DEFAULTS {
        const val DEFAULT_DURATION: Long = 300
    }
}
