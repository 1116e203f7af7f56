/*
 * Binds a merchant search result header: avatar, level badge, title, tags, an optional address and
 * former shop names. Taps open the merchant page, its map, or a third-party URI. Each check sets
 * visibility in both branches, so a recycled holder does not keep views from a previous merchant.
 */
package com.qualedex.application.ui.product.business.holder

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.qualedex.application.model.Merchant
import com.qualedex.application.view.TagCloudView
import com.qualedex.component.widget.recyclerview.HeaderFooterViewHolder
import headervalue.SearchMerchantHeaderValue
import app.ui.ImageLoader
import app.navigation.AppNavigator
import app.navigation.StoreUtils
import app.config.DrawableIds
import app.config.StringIds
import app.config.ViewIds

class SearchMerchantHeaderHolder(context: Context, view: View) :
    HeaderFooterViewHolder<SearchMerchantHeaderValue>(context, view) {

    /**
     * Kept as a property so the click lambdas and the getString calls can use it after
     * construction.
     */
    private val context: Context = context

    override fun onBind(headerValue: SearchMerchantHeaderValue) {
        val merchant: Merchant = headerValue.merchant
        itemView.setOnClickListener {
            // This cast fails unless the holder was created with an Activity context.
            AppNavigator.openMerchant(context as Activity, merchant)
        }
        setImageUrl(ViewIds.ivAvatar, merchant.avatar, DrawableIds.defaultAvatar)
        ImageLoader.load3(context, (getView(ViewIds.ivLevel) as ImageView), merchant.level_pic)
        setText(ViewIds.tvTitle, merchant.title)
        (getView(ViewIds.tagCloudView) as TagCloudView).setMerchantTagList(StoreUtils.getMerchantTags(merchant, false, false))

        if (TextUtils.isEmpty(merchant.firstAddress)) {
            setVisible(ViewIds.tvAddress, false)
        } else {
            setVisible(ViewIds.tvAddress, true)
            // The address is shown with a fixed label prefix only when firstAddress is non-empty.
            setText(ViewIds.tvAddress, "地址：" + merchant.firstAddress)
        }

        getView(ViewIds.btnMap).also {
            it.setOnClickListener {
                AppNavigator.openMerchantMap(context, merchant)
            }
        }
        // The no-supply marker appears only when is_supply is exactly 0; any other value hides it.
        setVisible(ViewIds.viewNoSupply, merchant.is_supply == 0)

        // The history block is hidden only when both former names are empty; otherwise each line
        // is shown or hidden on its own. For example, a set brand with an empty title shows only
        // the brand line.
        if (TextUtils.isEmpty(merchant.history_brand) && TextUtils.isEmpty(merchant.history_title)) {
            setVisible(ViewIds.layoutHistory, false)
        } else {
            setVisible(ViewIds.layoutHistory, true)
            if (!TextUtils.isEmpty(merchant.history_brand)) {
                setText(
                    ViewIds.tvHistoryBrand,
                    context.getString(StringIds.labelValue, "曾用店招简称", merchant.history_brand)
                )
                setVisible(ViewIds.tvHistoryBrand, true)
            } else {
                setVisible(ViewIds.tvHistoryBrand, false)
            }

            if (!TextUtils.isEmpty(merchant.history_title)) {
                setText(
                    ViewIds.tvHistoryTitle,
                    context.getString(StringIds.labelValue, "曾用店招", merchant.history_title)
                )
                setVisible(ViewIds.tvHistoryTitle, true)
            } else {
                setVisible(ViewIds.tvHistoryTitle, false)
            }
        }


        // A non-empty third_app hides the map button and shows the third-party action instead; the
        // map button's listener set above stays attached.
        if (!TextUtils.isEmpty(merchant.third_app)) {
            setVisible(ViewIds.btnMap, false)
            setVisible(ViewIds.layoutThirdApp, true)
            getView(ViewIds.btnThirdApp).also {
                it.setOnClickListener {
                    AppNavigator.openUriString(context, merchant.third_app)
                }
            }
        } else {
            setVisible(ViewIds.btnMap, true)
            setVisible(ViewIds.layoutThirdApp, false)
        }
        // The extra info and extra action sections are hidden for every merchant.
        setVisible(ViewIds.layoutExtraInfo, false)
        setVisible(ViewIds.layoutExtraAction, false)
    }
}
