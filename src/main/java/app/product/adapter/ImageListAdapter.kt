/*
 * Lays out a vertical list of image URLs at full screen width, sizing each row to the image's
 * aspect ratio. The first bind of a position shows a square row and loads through Glide, capped at
 * maxSize tall. When the image arrives, the row height is set from the drawable's intrinsic size
 * and recorded in sizeCache. Later binds of that position reuse the cached size and load at
 * exactly that size, so the row keeps its height. Tapping an image opens the image browser on a
 * copy of the whole list at that position.
 */
package app.product.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.config.DrawableIds
import app.config.LayoutIds
import app.databinding.ImageItemBinding
import app.navigation.AppNavigator
import app.ui.ImageLoader
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import kotlin.math.roundToInt
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

class ImageListAdapter(context: Context) : ContextAdapter<String, ImageItemBinding>(context, LayoutIds.imageItem) {
    private val defaultSize = DensityUtils.getScreenWidth()
    /**
     * Height cap for decoding: the larger of four screen heights and two screen widths, never
     * above 8192 px; e.g. a 1080x2400 screen gives min(max(9600, 2160), 8192) = 8192.
     */
    private val maxSize = minOf(
        maxOf(DensityUtils.getScreenHeight() * 4, defaultSize * 2),
        8192
    )
    /**
     * Keyed by data index; this adapter only adds entries and never removes them.
     */
    private val sizeCache = HashMap<Int, BitmapSize>()
    override fun convert(holder: BaseDataBindingHolder<ImageItemBinding>, item: String) {
        val imageView = holder.dataBinding?.root as? ImageView ?: return
        // Subtracting headerLayoutCount turns the adapter position into an index into data, the
        // key used by sizeCache and by the click handler captured below.
        val position = holder.bindingAdapterPosition - headerLayoutCount

        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setOnClickListener { onImageClick(position, it) }

        val cachedSize = sizeCache[position]
        val layoutParams = imageView.layoutParams

        if (cachedSize != null) {
            layoutParams.width = cachedSize.width
            layoutParams.height = cachedSize.height
            imageView.layoutParams = layoutParams
            ImageLoader.loadOverride(
                imageView.context,
                imageView,
                item,
                cachedSize.width,
                cachedSize.height,
                DrawableIds.defaultImage
            )
        } else {
            layoutParams.width = defaultSize
            layoutParams.height = defaultSize
            imageView.layoutParams = layoutParams

            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(DrawableIds.defaultImage)
                .error(DrawableIds.defaultImage)
                .override(defaultSize, maxSize)

            Glide.with(imageView.context)
                .load(item)
                .apply(requestOptions)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: com.bumptech.glide.request.target.Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean = false

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: com.bumptech.glide.request.target.Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (imageView.scaleType != ImageView.ScaleType.FIT_XY) {
                            imageView.scaleType = ImageView.ScaleType.FIT_XY
                        }

                        // Width falls back to defaultSize when the drawable reports no intrinsic
                        // width, which gives a scale of 1. Example: a 1080 px screen and a 540x900
                        // image give scale 2.0 and height 1800.
                        val imageWidth = resource.intrinsicWidth.takeIf { it > 0 } ?: defaultSize
                        val imageHeight = resource.intrinsicHeight
                        val scaleFactor = defaultSize.toFloat() / imageWidth
                        val scaledHeight = (imageHeight * scaleFactor).roundToInt()

                        val params = imageView.layoutParams
                        params.width = defaultSize
                        params.height = scaledHeight
                        imageView.layoutParams = params

                        imageView.setImageDrawable(resource)
                        sizeCache[position] = BitmapSize(defaultSize, scaledHeight)
                        // Returning true tells Glide the result is handled, so the drawable is set
                        // here and not by the target.
                        return true
                    }
                })
                .into(imageView)
        }
    }

    private fun onImageClick(position: Int, view: View) {
        AppNavigator.openImageBrowser(view.context, ArrayList(data), position)
    }

    private data class BitmapSize(val width: Int, val height: Int)
}
