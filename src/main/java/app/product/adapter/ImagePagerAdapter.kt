/*
 * Pages through a list of image URLs in a ViewPager, with one fit-center ImageView wrapped in a
 * FrameLayout per page. setImages only swaps the list. Because getItemPosition always answers
 * POSITION_NONE, a later notifyDataSetChanged makes the pager destroy and rebuild every page. Each
 * page's frame is both the view added to the container and the key object, which isViewFromObject
 * compares by identity. Tapping an image opens the image browser at that page.
 */
package app.product.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.config.DrawableIds
import app.navigation.AppNavigator
import app.ui.ImageLoader

class ImagePagerAdapter(context: Context) : PagerAdapter() {
    private val context = context
    private var images: List<String> = emptyList()

    /**
     * Does not notify the pager; callers must call notifyDataSetChanged afterwards for the count
     * and pages to update.
     */
    fun setImages(images: List<String>) {
        this.images = images
    }

    override fun getCount(): Int = images.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageUrl = images[position]
        val frameLayout = FrameLayout(context)
        val imageView = ImageView(context)

        // 设置ImageView参数
        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setOnClickListener { onImageClick(position, it) }

        // 添加到FrameLayout
        frameLayout.addView(imageView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))

        // 加载图片
        ImageLoader.loadFitCenter(context, imageView, imageUrl, DrawableIds.defaultImage)

        // 添加到ViewPager容器
        container.addView(frameLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))

        return frameLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the frame returned by instantiateItem, so this cast holds for every object
        // this adapter created.
        val frameLayout = `object` as FrameLayout
        frameLayout.removeAllViews()
        container.removeView(frameLayout)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun getItemPosition(`object`: Any): Int {
        // 返回POSITION_NONE强制刷新所有页面
        return POSITION_NONE
    }

    private fun onImageClick(position: Int, view: View) {
        AppNavigator.openImageBrowser(context, ArrayList(images), position)
    }
}
