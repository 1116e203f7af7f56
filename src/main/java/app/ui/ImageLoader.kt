/*
 * Wraps Glide so callers can load an image source into an ImageView with one call. Each public
 * load method builds RequestOptions (placeholder and error drawables, crop, size or disk cache
 * strategy) and hands off to doLoad. doLoad skips finishing or destroyed activities, resolves the
 * model, applies the options and transition, and calls into(). The companion's userAgent is shared
 * state read on every request, so setUserAgent affects only loads started after it. The memory
 * helpers clear, pause or resume Glide outside any single load.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evrafen.basic.base.AppContext
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.qualedex.application.R
import com.bumptech.glide.request.RequestOptions

class ImageLoader {
    companion object {
        @JvmField
        var userAgent: String? = null

        /**
         * 设置 User-Agent，加载以 http 开头的地址时带上
         */
        @JvmStatic
        fun setUserAgent(ua: String?) {
            userAgent = ua
        }

        private fun nullToEmpty(value: Any?): Any = value ?: ""

        private fun resolveModel(model: Any?): Any? {
            // A null source becomes an empty string, so Glide is never handed null by this path.
            val safeModel = nullToEmpty(model)
            val ua = userAgent
            
            // The prefix test is looser than isRemoteUrl: "httpfoo" gets the header here but still
            // gets AUTOMATIC from priorityFor. Only String models qualify; Uri or resource ids
            // pass through unchanged.
            return if (safeModel is String && safeModel.startsWith("http") && ua != null && !ua.isBlank()) {
                GlideUrl(safeModel, com.bumptech.glide.load.model.LazyHeaders.Builder().addHeader("User-Agent", ua).build())
            } else {
                safeModel
            }
        }

        private fun requestBuilder(context: Context, src: Any?): RequestBuilder<Drawable> {
            // For an Activity context, Glide.with ties the request to that Activity's lifecycle.
            val requestManager = Glide.with(context)
            val model = resolveModel(src)
            return requestManager.load(model)
        }

        @JvmStatic
        fun clearMemoryCache(context: Context?) {
            // A null context falls back to AppContext.getContext(), so the call never needs a
            // caller-supplied context.
            val appContext = context ?: AppContext.getContext()
            // clearMemory() is always run on the main looper. Off-main callers are posted there and return
            // before it runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                clearMemoryCacheOnMain(appContext)
            } else {
                Handler(Looper.getMainLooper()).post {
                    clearMemoryCacheOnMain(appContext)
                }
            }
        }

        private fun clearMemoryCacheOnMain(appContext: Context) {
            Glide.get(appContext).clearMemory()
        }

        private fun priorityFor(src: String): DiskCacheStrategy {
            // http(s) URLs get DiskCacheStrategy.RESOURCE and everything else gets AUTOMATIC. buildOptions uses
            // this value as the disk cache strategy.
            return if (isRemoteUrl(src)) DiskCacheStrategy.RESOURCE else DiskCacheStrategy.AUTOMATIC
        }

        /**
         * 获取加载失败占位图配置
         * @param errorRes 失败图resId
         */
        @JvmStatic
        @Suppress("CheckResult")
        fun errorOptions(errorRes: Int): RequestOptions {
            // The same resource serves as both placeholder and error image; no crop or disk
            // strategy is set.
            return RequestOptions().placeholder(errorRes).error(errorRes)
        }

        /**
         * 获取指定宽高配置
         * @param w 目标宽度 (px)
         * @param h 目标高度 (px)
         * @param placeholder 当网络未完成或加载出错时使用的提示图
         */
        @Suppress("CheckResult")
        fun overrideOptions(w: Int, h: Int, placeholder: Int): RequestOptions {
            // w and h are pixel sizes that Glide decodes to, whatever the target view measures.
            return RequestOptions().placeholder(placeholder).error(placeholder).override(w, h)
        }

        /**
         * The error image defaults to the placeholder image. centerCrop is on unless the caller
         * turns it off, so buildOptions() alone gives placeholder, centerCrop and AUTOMATIC.
         */
        private fun buildOptions(
            placeholderResId: Int = R.drawable.placeholder,
            errorResId: Int = placeholderResId,
            centerCrop: Boolean = true,
            strategy: DiskCacheStrategy = DiskCacheStrategy.AUTOMATIC
        ): RequestOptions {
            @Suppress("CheckResult")
            val base = RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId)
                .diskCacheStrategy(strategy)
            return if (centerCrop) base.centerCrop() else base
        }

        // --- Private Core Method ---

        private fun isContextAlive(context: Context?): Boolean {
            if (context == null) return false
            // FragmentActivity is an Activity, so both branches apply the same test. A null
            // context gives false. Any non-Activity context, such as the application context,
            // counts as alive.
            return if (context is FragmentActivity) {
                !context.isFinishing && !context.isDestroyed
            } else if (context is android.app.Activity) {
                !context.isFinishing && !context.isDestroyed
            } else true
        }

        private fun isRemoteUrl(url: String): Boolean {
            return url.startsWith("http://") || url.startsWith("https://")
        }

        fun onTrimMemory(context: Context?) {
            if (!isContextAlive(context)) return
            try {
                // The not-null assertion is safe only because isContextAlive returned false for
                // null. Any exception from Glide is dropped.
                Glide.with(context!!).pauseRequests()
            } catch (e: Exception) {}
        }

        fun onLowMemory(context: Context?) {
            if (!isContextAlive(context)) return
            try {
                // This resumes requests that onTrimMemory paused for the same context.
                Glide.with(context!!).resumeRequests()
            } catch (e: Exception) {}
        }

        private fun doLoad(
            context: Context?,
            src: Any?,
            target: ImageView,
            opts: RequestOptions? = null,
            loader: com.bumptech.glide.TransitionOptions<*, in Drawable>? = null,
            transition: com.bumptech.glide.signature.ObjectKey? = null,
            crossFade: Boolean = false
        ) {
            // Nothing is loaded and the target keeps its current drawable when the context is null
            // or its Activity is finishing or destroyed.
            if (!isContextAlive(context)) return

            try {
                val builder = requestBuilder(context!!, src)

                // The order matters: options first, then the signature, then the transition. A
                // non-null loader wins over crossFade, so crossFade is used only when no loader is
                // given.
                if (opts != null) {
                    @Suppress("CheckResult")
                    builder.apply(opts)
                }

                if (transition != null) {
                    // The transition parameter is an ObjectKey and is used as the cache signature,
                    // not as an animation.
                    builder.signature(transition)
                }

                if (loader != null) {
                    builder.transition(loader)
                } else if (crossFade) {
                    builder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                }

                // Any exception while building or starting the request is caught and discarded, so
                // a failed load leaves no error trace here.
                builder.into(target)
            } catch (e: Exception) {
            }
        }

        // --- Public Convenience Methods ---

        @JvmStatic
        fun loadDefault(context: Context?, url: String?, target: ImageView) {
            val safeUrl = url ?: ""
            val opts = buildOptions(strategy = priorityFor(safeUrl))
            doLoad(context, safeUrl, target, opts, crossFade = true)
        }

        @JvmStatic
        fun loadResized(context: Context?, url: String?, target: ImageView, defaultImage: Int) {
            val safeUrl = url ?: ""
            // defaultImage serves as both placeholder and error image. No size override is applied
            // despite the method name.
            val opts = buildOptions(defaultImage, defaultImage, strategy = priorityFor(safeUrl))
            doLoad(context, safeUrl, target, opts, crossFade = true)
        }

        @JvmStatic
        fun loadRounded(
            context: Context?,
            target: ImageView,
            url: String?,
            defaultImage: Int,
            radius: Int
        ) {
            // Transforms apply in order: CenterCrop first, then RoundedCorners with the given radius.
            val options = errorOptions(defaultImage)
                .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(radius))
            // The url is passed on as-is; resolveModel turns null into "". No disk strategy and no
            // cross-fade are set on this path.
            loadWithOptions(context, target, url, options)
        }

        fun loadOverride(
            context: Context?, 
            target: ImageView, 
            url: String?, 
            w: Int, 
            h: Int, 
            placeholder: Int
        ) {
            // Like loadRounded, this path has no cross-fade and no explicit disk strategy.
            loadWithOptions(context, target, url, overrideOptions(w, h, placeholder))
        }

        // --- Public Advanced Methods (Flexible) ---

        @JvmStatic
        fun load3(context: Context?, target: ImageView, url: Any?) {
            // No options, signature or transition: Glide's defaults apply apart from the
            // User-Agent handling in resolveModel.
            loadWithOptions(context, target, url, null)
        }

        @JvmStatic
        fun loadWithOptions(context: Context?, target: ImageView, url: Any?, options: RequestOptions?) {
            // No loader is passed here, and crossFade stays false, so no transition is added.
            loadWithLoader(context, target, url, options, null)
        }

        fun loadWithLoader(
            context: Context?,
            target: ImageView,
            url: Any?,
            options: RequestOptions?,
            loader: com.bumptech.glide.TransitionOptions<*, in Drawable>?
        ) {
            // doLoad's signature and crossFade parameters keep their defaults (null and false).
            doLoad(context, url, target, options, loader)
        }

        // --- Other Convenience Methods (Options) ---

        fun loadCircle(context: Context?, target: ImageView, url: String?, defaultImage: Int) {
            var options = errorOptions(defaultImage)
            options = options.centerCrop()
            // Each call's result is reassigned to options, so both crops are recorded on the same
            // options object before loading.
            options = options.circleCrop()
            loadWithOptions(context, target, url, options)
        }

        fun loadFitCenter(context: Context?, target: ImageView, url: String?, defaultImage: Int) {
            var options = errorOptions(defaultImage)
            // fitCenter scales the whole image to fit inside the view, where centerCrop fills the
            // view and cuts off overflow.
            options = options.fitCenter()
            loadWithOptions(context, target, url, options)
        }

        @JvmStatic
        fun loadCenterCrop(context: Context?, target: ImageView, url: String?, defaultImage: Int) {
            var options = errorOptions(defaultImage)
            options = options.centerCrop()
            // The error drawable doubles as placeholder, as in errorOptions.
            loadWithOptions(context, target, url, options)
        }

    }
}
