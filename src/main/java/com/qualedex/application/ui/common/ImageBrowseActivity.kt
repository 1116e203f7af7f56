/*
 * Pages through image URLs from the launching intent, one ViewPager2 page each, with a
 * position/total indicator and an optional download button. initView fills urls before attaching
 * the adapter, and both the adapter and the indicator read that list. A page-change callback keeps
 * the indicator in step with swipes.
 */
package com.qualedex.application.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.LayoutIds
import app.databinding.ActivityImageBrowseBinding
import app.databinding.AdapterImageBrowseItemBindBinding
import app.ui.ImageLoader
import com.qualedex.application.ui.base.BaseLifecycleFragment
import com.qualedex.application.ui.webview.WebViewImageSaveHandler

/**
 * Full-screen image pager (AppNavigator.openImageBrowser / openImageBrowserWithDownload: extras
 * image_urls, image_selected_index, image_download_enable). A tap on an image closes it; the
 * download button saves the current image to the gallery.
 */
class ImageBrowseActivity(private val layoutId: Int = LayoutIds.activity_image_browse) :
    BaseLifecycleFragment<ActivityImageBrowseBinding>() {

    /**
     * A missing extra gives an empty list, so there are no pages and the indicator is blank.
     */
    private var urls: List<String> = emptyList()

    override fun getLayoutId(): Int = layoutId

    override fun initView(binding: ActivityImageBrowseBinding) {
        urls = intent.getStringArrayListExtra("image_urls").orEmpty()
        val selected = intent.getIntExtra("image_selected_index", 0)
        val downloadEnabled = intent.getBooleanExtra("image_download_enable", false)

        binding.viewPager.adapter = PageAdapter()
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                showIndicator(position)
            }
        })
        // An index outside the list, such as 5 with three URLs, is ignored and the pager stays on
        // page 0.
        if (selected in urls.indices) {
            binding.viewPager.setCurrentItem(selected, false)
        }
        // Sets the indicator for the starting page too, so it shows before any swipe.
        showIndicator(binding.viewPager.currentItem)

        binding.btnDownload.visibility = if (downloadEnabled) View.VISIBLE else View.GONE
        binding.btnDownload.setOnClickListener {
            // Uses the page shown at click time; with no URL at that position the click does
            // nothing.
            val url = urls.getOrNull(binding.viewPager.currentItem) ?: return@setOnClickListener
            WebViewImageSaveHandler.ImageDownloadAsyncTask(this).execute(url)
        }
    }

    private fun showIndicator(position: Int) {
        // Position is zero-based, so page 0 of 4 shows 1/4.
        binding?.tvIndicator?.text = if (urls.isEmpty()) "" else "${position + 1}/${urls.size}"
    }

    private class PageHolder(val binding: AdapterImageBrowseItemBindBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class PageAdapter : RecyclerView.Adapter<PageHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val itemBinding = AdapterImageBrowseItemBindBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PageHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // urls[position] stays in range because getItemCount returns urls.size.
            ImageLoader.load3(holder.itemView.context, holder.binding.ivImage, urls[position])
            holder.binding.ivImage.setOnClickListener { finish() }
        }

        override fun getItemCount(): Int = urls.size
    }
}
