/*
 * Turns a dialog window into a full-screen, transparent, edge-to-edge window with its content
 * pinned to the bottom, and plays a slide-up on the content panel. A dialog either passes its
 * panel to configureWindow or builds it with buildWrapper, whose inner ContentLayout
 * configureWindow can find on its own. A static weak map of animated views makes repeated
 * configureWindow calls animate a view once while it stays attached, and a detach listener clears
 * its entry so a later showing animates again. Navigation bar space is the larger of the measured
 * inset and the platform dimension.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import java.util.WeakHashMap

/**
 * 【作用】对话框窗口配置单例。
 * 【核心方法】configureWindow：窗口参数配置
 * 【主要字段】弱引用集合 animatedViews：记录已做过入场动画的内容 view，避免重复动画
 */
class DialogWindowHelper private constructor() {

    /** 统一配置窗口：透明背景、无边距、底部对齐、沉浸式状态栏与导航栏；带触发入场 */
    fun configureWindow(
        dialog: Dialog,
        /** 底部容器/导航栏的颜色 */
        navBarColor: Int = Color.WHITE,
        /** 导航栏图标/按钮的颜色，true表示用黑色 */
        lightNavBarIcons: Boolean = true,
        contentView: View? = null,
    ) {
        val window = dialog.window ?: return
        // Content is laid out behind the system bars, which is why the panels add navigation bar
        // space themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setStatusBarColor(Color.TRANSPARENT)
        window.setNavigationBarColor(navBarColor)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setStatusBarContrastEnforced(false)
            window.setNavigationBarContrastEnforced(navBarColor != Color.TRANSPARENT)
        }

        // 清除 decorView 内边距
        window.decorView.setPadding(0, 0, 0, 0)

        // 关闭窗口动画，入场由内容动画完成
        window.setWindowAnimations(0)

        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        // The full-screen size lets the transparent area around a wrapper-built panel receive taps
        // outside it.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.BOTTOM
        window.setAttributes(lp)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置导航栏图标是否为深色
            val insetsController = WindowInsetsControllerCompat(window, window.decorView)
            insetsController.isAppearanceLightNavigationBars = lightNavBarIcons
        }

        // 在配置完窗口后，触发内容的入场动画（只对同一个 view 动画一次）
        slideInOnAttach(contentView ?: findSheetLayout(window.decorView))
    }

    /** 在视图树中查找容器布局 ContentLayout */
    private fun findSheetLayout(root: View): ContentLayout? {
        // This is a depth-first search that returns the first ContentLayout, or null when there is
        // none. Only buildWrapper creates one, so other dialogs must pass contentView to get the
        // animation.
        if (root is ContentLayout) return root
        if (root is ViewGroup) {
            for (i in 0 until root.childCount) {
                val v = root.getChildAt(i)
                val maybe = findSheetLayout(v)
                if (maybe != null) return maybe
            }
        }
        return null
    }

    /**
     * 为 contentView 安装分离监听，并在下一帧执行入场动画（同一 view 只执行一次）。
     */
    private fun slideInOnAttach(contentView: View?) {
        // put returns the previous value, so a second call for a view still attached returns early
        // without another animation. BusinessHoursDialog's onCreate followed by onStart is one
        // such case.
        if (contentView == null) return
        // 幂等控制： 避免重复动画
        if (animatedViews.put(contentView, true) == true) return

        contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Detaching resets the offset and forgets the view, so the next configureWindow after
            // it is attached again replays the slide-in.
            override fun onViewDetachedFromWindow(v: View) {
                // 清理：移除动画记录和 listener
                v.animate().cancel()
                v.translationY = 0f
                animatedViews.remove(v)
                v.removeOnAttachStateChangeListener(this)
            }
        })

        // 在下一帧执行动画
        contentView.post { slideUpView(contentView) }
    }

    private fun slideUpView(v: View) {
        // A view that is not yet attached or not yet measured is forgotten instead of animated,
        // which leaves a later configureWindow free to try again.
        if (!v.isAttachedToWindow() || v.height <= 0) {
            animatedViews.remove(v)
            return
        }
        v.animate().cancel() // 确保无残留动画
        // The view starts one full height down and rises into place: a 600 px panel moves from 600
        // to 0 over 300 ms.
        v.translationY = v.height.toFloat()
        v.animate()
            .translationY(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    /**
     * Sizes the placeholder to the platform height at once, then on each insets pass to the larger
     * of that height and the measured bottom inset. It must run after the view has layout params,
     * or setViewHeight does nothing.
     */
    private fun setupNavBarPadding(navBarView: View) {
        val context = navBarView.context
        val navBarHeight = getNavBarHeight(context)
        setViewHeight(navBarView, navBarHeight)
        val listener = OnApplyWindowInsetsListener { view, insets ->
            val height = maxOf(insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom, navBarHeight)
            setViewHeight(view, height)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(navBarView, listener)
        ViewCompat.requestApplyInsets(navBarView)
    }

    /** 按屏幕高度比例设置 view 高度 */
    fun setHeightRatio(contentView: View, screenHeight: Int, ratio: Float = .7f) {
        if (screenHeight <= 0) {
            return
        }
        // For example, a 2000 px screen at the default 0.7 gives 1400 px; a non-positive screen
        // height leaves the view unchanged.
        val height = (screenHeight * ratio).toInt()
        setViewHeight(contentView, height)
    }

    private fun setViewHeight(view: View, height: Int) {
        val lp = view.layoutParams
        // This step is skipped when there are no layout params or when the height already matches,
        // which avoids a needless relayout.
        if (lp == null || lp.height == height) {
            return
        }
        lp.height = height
        view.setLayoutParams(lp)
    }

    @Suppress("DiscouragedApi")
    private fun getNavBarHeight(context: Context): Int {
        val id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.getResources().getDimensionPixelSize(id) else 0
    }

    /**
     * 构建底部容器的包装视图（点击遮罩关闭、面板区域拦截点击、导航栏填充）。
     * @param dismissOnOutside 点击外部是否关闭弹窗
     * @param navBarColor 底部占位区域颜色
     */
    @Suppress("KotlinConstantConditions")
    fun buildWrapper(dialog: Dialog, contentView: View, dismissOnOutside: Boolean, navBarColor: Int = Color.WHITE): View {
        // 先从原父容器脱离，避免重复 add
        (contentView.parent as? ViewGroup)?.removeView(contentView)

        // 外层：全屏遮罩
        val outer = FrameLayout(dialog.context)
        // The outer layer fills the window. Its click closes the dialog only when dismissOnOutside
        // is set and the dialog is showing.
        outer.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        outer.setBackgroundColor(Color.TRANSPARENT)
        outer.isClickable = true
        outer.setOnClickListener { if (dismissOnOutside && dialog.isShowing) dialog.dismiss() }

        // 容器：内容面板
        val container = ContentLayout(dialog.context)
        container.orientation = LinearLayout.VERTICAL
        // The panel is clickable and has its own listener, so taps inside it are consumed and
        // never reach the outer layer's dismiss.
        container.isClickable = true
        container.isFocusable = true
        // 面板本体点击不向下传递，也不做任何处理
        container.setOnClickListener { /* 面板内部点击不触发关闭 */ }
        container.addView(contentView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ))

        // 底部占位导航栏区域
        val navView = View(dialog.context)
        navView.setBackgroundColor(navBarColor)

        // 按导航栏高度设置固定高度，并在应用 WindowInsets 时动态更新
        val navBarHeight = getNavBarHeight(dialog.context)

        // The placeholder starts at the platform navigation bar height, and setupNavBarPadding
        // adjusts it after it is added.
        container.addView(navView, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, navBarHeight
        ))

        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        outer.addView(container, lp)
        // This call comes after addView has given the placeholder layout params, which
        // setViewHeight needs.
        setupNavBarPadding(navView)

        return outer
    }

    /**
    * 公用设置 Dialog 居中
    *
    * @param dialog Dialog
    */
    fun centerDialog(dialog: Dialog?) {
        val window = dialog?.window ?: return
        val windowAttributes = window.attributes ?: return
        windowAttributes.gravity = Gravity.CENTER
        // The current width (or the screen width when it is a layout constant) is scaled by 0.9
        // and truncated; for example, 1000 px becomes 900.
        val baseWidth = if (windowAttributes.width > 0) windowAttributes.width else window.context.resources.displayMetrics.widthPixels
        windowAttributes.width = (baseWidth * 0.9).toInt()
        // Assigning the attributes back is what applies the new gravity and width to the window.
        window.attributes = windowAttributes
    }

    /** 内容面板容器，作为入场动画目标 */
    private class ContentLayout(context: Context) : LinearLayout(context)


    companion object {
        /**
         * The instance is created eagerly, and the private constructor makes it the only one.
         */
        val instance = DialogWindowHelper()
        /**
         * Weak keys let the views of closed dialogs be collected even when their entry was never
         * removed.
         */
        private val animatedViews = WeakHashMap<View, Boolean>()
    }
}
