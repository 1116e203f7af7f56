/*
 * Configures Glide for the whole app: a 30 MB disk cache named "cache" in internal storage, a
 * memory cache and bitmap pool each sized from the heap limit, RGB_565 decoding and resource-only
 * disk caching as request defaults, and OkHttp for GlideUrl streams. Glide calls applyOptions
 * while building its singleton and registerComponents after that. With manifest parsing off, this
 * module is the only configuration source.
 */
package com.qualedex.application

import android.annotation.SuppressLint
import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

import java.io.InputStream

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool

import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory

import okhttp3.OkHttpClient

@GlideModule
class K3GlideModuleConfig : AppGlideModule() {

    /**
     * 30 * 1024 * 1024 = 31,457,280 bytes, which fits in Int before widening to Long.
     */
    private val diskSize= (30 * 1024 * 1024).toLong()
    /**
     * A 256 MB heap limit gives 32 MB; the memory cache and bitmap pool each get this amount.
     */
    private val memorySize = Runtime.getRuntime().maxMemory().toInt() / 8

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "cache", diskSize))
        builder.setMemoryCache(LruResourceCache(memorySize.toLong()))
        builder.setBitmapPool(LruBitmapPool(memorySize.toLong()))

        val options = RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565)
        // RESOURCE keeps only the decoded, transformed result on disk, not the original download.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        builder.setDefaultRequestOptions(options);
    }


    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Replaces Glide's default GlideUrl loader, so network images are fetched through one
        // OkHttpClient with default settings, built at registration.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(OkHttpClient.Builder().build()))
    }
}
