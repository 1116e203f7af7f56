/*
 * Shows a header's HTML content in the WebView that is the whole item view: line breaks are
 * normalised, the text is trimmed, formatted by HtmlUtils.format and loaded without a base URL.
 */
package com.qualedex.application.ui.product.business.holder

import android.content.Context
import android.view.View
import android.webkit.WebView
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import headervalue.ImagesTextHeaderValue
import app.util.HtmlUtils

class ImagesTextHeaderHolder(context: Context, view: View) :
    HeaderFooterViewHolder<ImagesTextHeaderValue>(context, view) {

    override fun onBind(imagesTextHeaderValue: ImagesTextHeaderValue) {
        var content = imagesTextHeaderValue.content
        content = content.replace("<br />", "<br/>", false).trim()
        val html = HtmlUtils.format(content)
        // The cast throws ClassCastException unless the item layout's root view is a WebView.
        val webView = itemView as WebView
        webView.setPadding(16, 0, 16, 0)
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
