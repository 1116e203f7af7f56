/*
 * Wraps a ViewPager in a FrameLayout and puts a LoopAdapter between the pager and the caller's
 * adapter. With looping on and more than one page, the pager sees LOOP_PAGES pages and starts near
 * the middle. Every pager position is folded back onto a real page with a modulo, both for the
 * listener and for the indicator. A main-thread Runnable turns the page each interval, and it is
 * stopped on detach and resumed on attach. IndicatorBuilder adds a dot view that redraws on page
 * selection and on data changes.
 */
package com.qualedex.component.widget.ultrapagerview

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Banner pager: a ViewPager that can loop endlessly, turn pages by itself, keep an aspect ratio
 * and draw a dot indicator. Page numbers given to and reported by it are the adapter's own.
 */
class UltraPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val viewPager = ViewPager(context)
    private var adapter: PagerAdapter? = null
    private var loopAdapter: LoopAdapter? = null
    private var infiniteLoop = false
    /**
     * The interval is kept after a stop so onAttachedToWindow can restart with it.
     */
    private var autoScrollInterval = 0
    private var ratio = 0.0
    /**
     * Width of every page as a fraction of the pager, returned by LoopAdapter.getPageWidth; 1
     * means a full page.
     */
    private var multiScreen = 1f
    private var indicator: IndicatorView? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val handler = Handler(Looper.getMainLooper())
    private val autoScroll = object : Runnable {
        override fun run() {
            val count = viewPager.adapter?.count ?: 0
            // The step wraps on the pager's own page count. Without looping, the last page goes
            // back to the first: page 4 of 5 goes to 0.
            if (count > 1) viewPager.setCurrentItem((viewPager.currentItem + 1) % count, true)
            // The runnable reposts itself even when there is nothing to turn, so the chain keeps
            // running until removeCallbacks stops it.
            handler.postDelayed(this, autoScrollInterval.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
                pageChangeListener?.onPageScrolled(realPosition(position), offset, offsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Redraws the dots so the focused one follows the selection.
                indicator?.invalidate()
                pageChangeListener?.onPageSelected(realPosition(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
    }

    private fun realCount(): Int = adapter?.count ?: 0

    /**
     * Folds a pager position onto a real page: with 5 pages, position 1502 is page 2. With no
     * pages it gives 0.
     */
    private fun realPosition(position: Int): Int = realCount().let { if (it > 0) position % it else 0 }

    /** The scroll axis; pages are laid out side by side. */
    fun setOrientation(orientation: Int) {
        // ViewPager only pages horizontally, which is what callers ask for.
    }

    fun setAdapter(adapter: PagerAdapter?) {
        this.adapter = adapter
        setup()
    }

    /** Re-applies the adapter with the current loop setting. */
    fun setup() {
        val inner = adapter
        // The previous wrapper stops listening to its adapter before a new wrapper is made, so
        // that adapter's changes no longer reach this pager.
        loopAdapter?.release()
        loopAdapter = inner?.let { LoopAdapter(it) }
        viewPager.adapter = loopAdapter
        // Every new adapter starts at its first page, which is in the middle of the loop range
        // when looping.
        setCurrentItem(0, false)
    }

    fun setInfiniteLoop(infiniteLoop: Boolean) {
        if (this.infiniteLoop == infiniteLoop) return
        this.infiniteLoop = infiniteLoop
        // The real page is read before the count changes, so the same page is selected again under
        // the new numbering.
        val current = realPosition(viewPager.currentItem)
        loopAdapter?.notifyDataSetChanged()
        setCurrentItem(current, false)
    }

    fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        val count = realCount()
        if (count == 0) return
        // base is the middle of the loop range rounded down to a multiple of count, so base maps
        // to page 0. With 7 pages, 3000 / 2 / 7 = 214 gives base 1498, and item 2 goes to pager
        // page 1500. That leaves about 1500 pages to swipe in either direction.
        val base = if (infiniteLoop && count > 1) count * (LOOP_PAGES / 2 / count) else 0
        viewPager.setCurrentItem(base + item % count, smoothScroll)
    }

    /** Turns pages every [intervalMillis]; 0 or less stops it. */
    fun setAutoScroll(intervalMillis: Int) {
        // Clearing first keeps a single posting chain however often this is called.
        disableAutoScroll()
        autoScrollInterval = intervalMillis
        if (intervalMillis > 0) handler.postDelayed(autoScroll, intervalMillis.toLong())
    }

    fun disableAutoScroll() {
        handler.removeCallbacks(autoScroll)
    }

    /** Duration of one page turn. */
    fun setScrollTime(durationMillis: Int) {
        // Replaces the ViewPager's private scroller through reflection; runCatching leaves the
        // default scroller in place if the field cannot be set. The new scroller eases out with 1
        // - (1 - t)^2 and uses durationMillis for every scroll in place of the duration the pager
        // passes.
        runCatching {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(viewPager, object : Scroller(context, Interpolator { t -> 1 - (1 - t) * (1 - t) }) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    super.startScroll(startX, startY, dx, dy, durationMillis)
                }
            })
        }
    }

    /** Width of a page as a share of the pager's width. */
    fun setMultiScreen(ratio: Float) {
        multiScreen = ratio
        loopAdapter?.notifyDataSetChanged()
    }

    fun setItemMargin(left: Int, top: Int, right: Int, bottom: Int) {
        (viewPager.layoutParams as MarginLayoutParams).setMargins(left, top, right, bottom)
        // setMargins changes the params in place, so a layout has to be requested by hand. The
        // cast holds because addView in init gave the pager FrameLayout.LayoutParams.
        viewPager.requestLayout()
    }

    /** Lets the neighbouring pages show by this much on each side. */
    fun setScrollMargin(left: Int, right: Int) {
        viewPager.setPadding(left, 0, right, 0)
    }

    /** Width / height of the pager; 0 keeps the measured height. */
    fun setRatio(ratio: Float) {
        this.ratio = ratio.toDouble()
        requestLayout()
    }

    fun setItemRatio(ratio: Double) {
        this.ratio = ratio
        requestLayout()
    }

    fun setItemRatio(ratio: Float) = setItemRatio(ratio.toDouble())

    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener?) {
        pageChangeListener = listener
    }

    fun initIndicator(): IndicatorBuilder {
        indicator?.let { removeView(it) }
        return IndicatorBuilder()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            // Height is width / ratio and is made exact: a width of 1080 with ratio 2.0 gives 540.
            // An unspecified width has no size to derive a height from, so it falls back to the
            // normal measure.
            val height = (MeasureSpec.getSize(widthMeasureSpec) / ratio).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pending turns are dropped on detach, and onAttachedToWindow resumes them when an
        // interval is set.
        handler.removeCallbacks(autoScroll)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoScrollInterval > 0) setAutoScroll(autoScrollInterval)
    }

    /** Shows the adapter's pages, repeated many times over while looping. */
    private inner class LoopAdapter(private val inner: PagerAdapter) : PagerAdapter() {
        private val observer = object : DataSetObserver() {
            override fun onChanged() {
                // Changes in the caller's adapter are passed on to the pager. The indicator is
                // re-measured because its width depends on the page count.
                notifyDataSetChanged()
                indicator?.requestLayout()
                indicator?.invalidate()
            }
        }

        init {
            inner.registerDataSetObserver(observer)
        }

        fun release() = inner.unregisterDataSetObserver(observer)

        override fun getCount(): Int {
            val count = inner.count
            // A single page is never looped, so it cannot be swiped past itself.
            return if (infiniteLoop && count > 1) LOOP_PAGES else count
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean = inner.isViewFromObject(view, obj)

        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            inner.instantiateItem(container, realPosition(position))

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
            inner.destroyItem(container, realPosition(position), obj)

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) =
            inner.setPrimaryItem(container, realPosition(position), obj)

        override fun startUpdate(container: ViewGroup) = inner.startUpdate(container)

        override fun finishUpdate(container: ViewGroup) = inner.finishUpdate(container)

        override fun getItemPosition(obj: Any): Int = inner.getItemPosition(obj)

        override fun getPageWidth(position: Int): Float = multiScreen

        override fun saveState(): Parcelable? = inner.saveState()
    }

    /** Settings of the dot indicator; [build] adds it over the pages. */
    inner class IndicatorBuilder {
        private var focusColor = 0xFFFFFFFF.toInt()
        private var normalColor = 0xFF888888.toInt()
        private var radius = 8
        private var padding = 8
        private var gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        private val margins = IntArray(4)

        fun setOrientation(orientation: Int) = this
        fun setFocusColor(color: Int) = apply { focusColor = color }
        fun setNormalColor(color: Int) = apply { normalColor = color }
        fun setRadius(radius: Int) = apply { this.radius = radius }
        fun setIndicatorPadding(padding: Int) = apply { this.padding = padding }
        fun setGravity(gravity: Int) = apply { this.gravity = gravity }
        fun setMargin(left: Int, top: Int, right: Int, bottom: Int) = apply {
            margins[0] = left; margins[1] = top; margins[2] = right; margins[3] = bottom
        }

        fun build() {
            val view = IndicatorView(context, focusColor, normalColor, radius, padding)
            val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity)
            lp.setMargins(margins[0], margins[1], margins[2], margins[3])
            addView(view, lp)
            indicator = view
        }
    }

    private inner class IndicatorView(
        context: Context,
        private val focusColor: Int,
        private val normalColor: Int,
        private val radius: Int,
        private val padding: Int
    ) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            val count = realCount()
            // Dots have a diameter of 2 * radius with padding between them: 4 pages with radius 8
            // and padding 8 give 4 * 16 + 3 * 8 = 88.
            val width = if (count > 0) count * radius * 2 + (count - 1) * padding else 0
            setMeasuredDimension(width, radius * 2)
        }

        override fun onDraw(canvas: Canvas) {
            val count = realCount()
            if (count <= 1) return
            val current = realPosition(viewPager.currentItem)
            for (i in 0 until count) {
                paint.color = if (i == current) focusColor else normalColor
                // Dot i is centred radius + i * (2 * radius + padding) from the left; with radius
                // and padding 8, dot 2 sits at 56.
                val cx = radius + i * (radius * 2 + padding)
                canvas.drawCircle(cx.toFloat(), radius.toFloat(), radius.toFloat(), paint)
            }
        }
    }

    private companion object {
        const val LOOP_PAGES = 3000
    }
}
