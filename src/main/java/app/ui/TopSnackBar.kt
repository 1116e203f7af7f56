/*
 * Shows a message bar pinned below the status bar at the top of a screen, sliding it in from above
 * and out again after a timed delay. Construction walks up from the anchor to a CoordinatorLayout
 * or FrameLayout, reuses or inflates the bar view there, then sets its margin, colors and text,
 * and defers a max-width pass until layout. show() cancels any pending hide jobs, starts a new
 * hide timer and plays the slide-in. When the hide job fires it slides the bar out and starts a
 * second job that sets the view GONE 500 ms later.
 */
package app.ui

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.qualedex.application.R
import databinding.TopSnackBarBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Instances come only from the companion factories. Either message or textResId supplies the text,
 * and a color resource of 0 leaves the layout's color unchanged.
 */
class TopSnackBar private constructor(
    private val anchor: View,
    private val message: CharSequence = "",
    @StringRes private val textResId: Int = 0,
    private val duration: Long,
    @ColorRes backgroundColorRes: Int = R.color.topSnackBarContainered,
    @ColorRes textColorRes: Int = R.color.topSnackBarTextColored,
) {

    /**
     * Null only when a reused bar view carries no data binding, which turns most later steps into
     * no-ops.
     */
    var binding: TopSnackBarBinding? = null
        private set
    /**
     * Chooses slide-out or fade-out when the hide job fires. Each show sets it to true through
     * scheduleAnimateOut.
     */
    private var isShowing: Boolean = false
    /**
     * The container resolved in init. It is also used for the string lookup and for the width read
     * in applyTextMaxWidth.
     */
    private var parentView: ViewGroup? = null

    companion object {
        /**
         * Display times in milliseconds. show adds 500 ms so the bar stays fully visible this long
         * after its 500 ms slide-in.
         */
        private val SHORT_DURATION = 1500L
        private val LONG_DURATION = 2000L

        // Shared by all instances, so showing a new bar cancels the pending hide of the previous one.
        private var animateOutJob: Job? = null
        private var visibilityGoneJob: Job? = null

        val longDuration get() = LONG_DURATION
        val shortDuration get() = SHORT_DURATION

        /**
         * The factories differ only in whether the text is a resource id or a CharSequence, and
         * whether colors are passed. Without colors, the constructor defaults apply.
         */
        fun make(view: View, @StringRes textResId: Int, duration: Long): TopSnackBar {
            return TopSnackBar(view, textResId = textResId, duration = duration)
        }

        fun makeWithAnimations(
            view: View,
            @StringRes textResId: Int,
            duration: Long,
            @ColorRes backgroundColorRes: Int,
            @ColorRes textColorRes: Int
        ): TopSnackBar {
            return TopSnackBar(
                view,
                textResId = textResId,
                duration = duration,
                backgroundColorRes = backgroundColorRes,
                textColorRes = textColorRes
            )
        }

        fun makeWithText(view: View, text: CharSequence, duration: Long): TopSnackBar {
            return TopSnackBar(view, message = text, duration = duration)
        }

        fun makeWithTextAndAnimations(
            view: View,
            text: CharSequence,
            duration: Long,
            @ColorRes backgroundColorRes: Int,
            @ColorRes textColorRes: Int
        ): TopSnackBar {
            return TopSnackBar(
                view,
                message = text,
                duration = duration,
                backgroundColorRes = backgroundColorRes,
                textColorRes = textColorRes
            )
        }
    }

    init {
        // Throws when no CoordinatorLayout or FrameLayout exists at or above the anchor, so the
        // anchor must already sit in such a hierarchy.
        val suitableParent =
            findSuitableParent(anchor)
                ?: throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")

        parentView = suitableParent
        // Reuse the bar view already attached to this parent, if any.
        val existingView = suitableParent.findViewWithTag<View>("top_snack_bar_view")
        val inflatedBinding =
            if (existingView != null) {
                // The cast yields null if the tagged view has no binding.
                DataBindingUtil.findBinding(existingView) as TopSnackBarBinding?
            } else {
                // Inflated with the parent as root but attachToRoot false, so the layout params
                // match the parent type. The view is then added by hand and tagged so the next
                // instance for this parent finds it.
                TopSnackBarBinding.inflate(
                    LayoutInflater.from(suitableParent.context),
                    suitableParent,
                    false
                ).also { i ->
                    i.root.tag = "top_snack_bar_view"
                    suitableParent.addView(i.root)
                }
            }
        binding = inflatedBinding
        // Runs after binding is assigned because applyTopMargin reads it.
        applyTopMargin()


        if (backgroundColorRes != 0)
            inflatedBinding?.setBackgroundColor(
                ResourcesCompat.getColor(
                    inflatedBinding.root.context.resources,
                    backgroundColorRes,
                    null
                )
            )
        if (textColorRes != 0) inflatedBinding?.setTextColor(
            ResourcesCompat.getColor(
                inflatedBinding.root.context.resources,
                textColorRes,
                null
            )
        )

        // When both are set, textResId wins because it is applied second. With neither, a reused
        // view keeps its previous text.
        if (message.isNotEmpty()) inflatedBinding?.textView?.text = message
        if (textResId != 0) inflatedBinding?.textView?.text = parentView?.context?.getString(textResId)

        adjustTextWidth()
        // Moves the bar to the end of the parent's child order so it draws over the siblings
        // present now.
        inflatedBinding?.root?.bringToFront()
    }

    /**
     * Returns the same instance so it can be chained after a factory call.
     */
    fun show(): TopSnackBar {
        animateIn(true)
        return this
    }

    /**
     * Pushes the bar below the status bar. Coordinator and Frame params also get top-centered
     * gravity, while other margin params get only the margin, and params of any other kind are
     * left alone. CoordinatorLayout.LayoutParams does not extend FrameLayout.LayoutParams, so both
     * checks are needed.
     */
    private fun applyTopMargin() {
        val rootView = binding?.root ?: return
        val statusBarHeight = getStatusBarHeight(rootView.context)
        val layoutParams = rootView.layoutParams

        if (layoutParams is CoordinatorLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            layoutParams.topMargin = statusBarHeight
            rootView.layoutParams = layoutParams
            return
        }
        if (layoutParams is FrameLayout.LayoutParams) {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            layoutParams.topMargin = statusBarHeight
            rootView.layoutParams = layoutParams
            return
        }
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            layoutParams.topMargin = statusBarHeight
            rootView.layoutParams = layoutParams
        }
    }

    private fun scheduleAnimateOut(animIn: Boolean, duration: Long) {
        isShowing = animIn
        launchAnimateOut(duration)
    }

    // Returns the first CoordinatorLayout or container FrameLayout up the tree,
    // otherwise the outermost FrameLayout found.
    private fun findSuitableParent(view: View?): ViewGroup? {
        var currentView = view
        var fallback: ViewGroup? = null

        do {
            if (currentView is CoordinatorLayout)
                return currentView
            if (currentView is FrameLayout) {
                if (currentView.id == R.id.snackBarContainer)
                    return currentView
                // Overwritten at each FrameLayout, so the last one seen, the outermost, is
                // returned if no earlier match exists.
                fallback = currentView
            }
            // Becomes null when the parent is not a View, such as the view root, which ends the
            // loop.
            currentView = currentView?.parent as? View
        } while (currentView != null)

        return fallback
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform dimension by name. If it is missing or zero, the app's own default
        // dimension is used.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeightFromResource =
            if (resourceId > 0) context.resources.getDimensionPixelOffset(resourceId) else 0
        return if (statusBarHeightFromResource > 0) statusBarHeightFromResource
        else context.resources.getDimensionPixelOffset(R.dimen.defaultStatusBarHeight)

    }

    private fun animateIn(animate: Boolean) {
        isShowing = animate
        // Captured before cancelling, since cancel makes isActive false. A bar that is mid-hide
        // still reads VISIBLE but must be animated in again.
        val wasHiding = visibilityGoneJob?.isActive == true
        visibilityGoneJob?.cancel()
        animateOutJob?.cancel()
        // Restarts the shared hide timer. For example, 1500 starts the hide 2000 ms after show,
        // and the view becomes GONE at 2500 ms.
        scheduleAnimateOut(true, duration + 500)

        val view = binding?.root ?: return
        // A bar that is already visible and not hiding is not animated in again. Only its timer is
        // reset above.
        if (view.visibility == View.VISIBLE && !wasHiding) return

        view.visibility = View.VISIBLE
        if (animate) {
            view.clearAnimation()
            // Starts two bar heights above its place and slides to rest. fillAfter keeps the end
            // position.
            val slideAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                0f,
                Animation.RELATIVE_TO_SELF,
                -2f,
                Animation.RELATIVE_TO_SELF,
                0f
            )
            slideAnim.duration = 500
            slideAnim.fillAfter = true
            view.startAnimation(slideAnim)
        } else {
            view.clearAnimation()
            // Fades from the current alpha, so a partly faded view continues from where it is.
            val fadeAnim = AlphaAnimation(view.alpha, 1f)
            fadeAnim.duration = 500
            view.startAnimation(fadeAnim)
        }
    }

    private fun launchAnimateOut(durationMillis: Long) {
        // The delay runs off the main thread and the view work switches to Dispatchers.Main. The
        // job is not tied to any lifecycle.
        animateOutJob = GlobalScope.launch {
            delay(durationMillis)
            withContext(Dispatchers.Main) {
                // A cancel that lands after the delay but before the main-thread dispatch stops
                // the hide here.
                if (!isActive) return@withContext
                val view = binding?.root ?: return@withContext
                if (isShowing) {
                    view.clearAnimation()
                    // Slides up two and a half bar heights, and fillAfter holds it off screen
                    // until the GONE job runs.
                    val slideAnim = TranslateAnimation(
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        0f,
                        Animation.RELATIVE_TO_SELF,
                        -2.5f
                    )
                    slideAnim.duration = 500
                    slideAnim.fillAfter = true
                    view.startAnimation(slideAnim)
                } else {
                    view.clearAnimation()
                    val fadeAnim = AlphaAnimation(view.alpha, 0f)
                    fadeAnim.duration = 500
                    view.startAnimation(fadeAnim)
                }
                // Started only after the exit animation begins, so its 500 ms delay matches that
                // animation.
                launchVisibilityGone()
            }
        }
    }

    private fun launchVisibilityGone() {
        visibilityGoneJob = GlobalScope.launch {
            // A new show cancels this job first, so a bar shown again within this window stays
            // visible.
            delay(500)
            withContext(Dispatchers.Main) {
                if (!isActive) return@withContext
                binding?.root?.visibility = View.GONE
            }
        }
    }

    private fun adjustTextWidth() {
        val textView = binding?.textView ?: return
        val parent = (parentView ?: return)
        // Posted because the parent has no width before it is laid out.
        textView.post {
            applyTextMaxWidth(parent, textView)
        }
    }

    private fun applyTextMaxWidth(parent: ViewGroup, textView: TextView) {
        // Falls back to the measured width. If both are zero, maxWidth is left unset.
        val parentWidth = parent.width.takeIf { it > 0 } ?: parent.measuredWidth
        if (parentWidth <= 0) return

        val lp = textView.layoutParams as? ViewGroup.MarginLayoutParams
        val horizontalMargins = (lp?.leftMargin ?: 0) + (lp?.rightMargin ?: 0)
        // For example, a 1080 px parent with 16 px margins on each side gives 1048. coerceAtLeast
        // prevents a negative width when the margins exceed the parent.
        val availableWidth = (parentWidth - horizontalMargins).coerceAtLeast(0)
        textView.maxWidth = availableWidth

        // 10 dp converted to pixels for the current density, for example 30 px at density 3. It is
        // applied left and right, and the vertical padding is kept.
        val desiredPaddingPx =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10f,
                textView.resources.displayMetrics
            ).toInt()
        textView.setPadding(
            desiredPaddingPx,
            textView.paddingTop,
            desiredPaddingPx,
            textView.paddingBottom
        )
    }
}
