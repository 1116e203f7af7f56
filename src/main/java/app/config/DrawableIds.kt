package app.config

import com.qualedex.application.R

/** Drawable resource ids under the names callers use (also serves the callers of config.DrawableIds and res.DrawableIds). */
object DrawableIds {
    const val placeholder = R.drawable.placeholder
    const val placeholder_image = R.drawable.placeholder
    const val defaultImage = R.drawable.placeholder
    const val image_placeholder = R.drawable.placeholder
    const val ic_image_placeholder = R.drawable.placeholder
    const val ic_placeholder = R.drawable.placeholder
    const val defaultIcon = R.drawable.default_icon

    const val defaultAvatar = R.drawable.default_avatar
    const val default_avatar = R.drawable.default_avatar
    const val avatar_placeholder = R.drawable.default_avatar
    const val ic_avatar_default = R.drawable.default_avatar
    const val ic_default_avatar = R.drawable.default_avatar

    const val GUIDE1 = R.drawable.guide_1
    const val GUIDE2 = R.drawable.guide_2
    const val GUIDE3 = R.drawable.guide_3
    const val indicator_dot = R.drawable.indicator_dot
    const val notificationIcon = R.drawable.ic_notification

    const val bg_tag_empty = R.drawable.bg_tag_empty
    const val bg_tag_single_line = R.drawable.bg_tag_single_line
    const val bg_tag_multi_line = R.drawable.bg_tag_multi_line
    const val NORMAL_BG = R.drawable.bg_corner_gray_border_white
    const val SELECTED_BG = R.drawable.bg_corner_theme_border_white
    const val bgInput = R.drawable.bg_input
    const val bgInputDisabled = R.drawable.bg_input_disabled

    const val hotIcon = R.drawable.ic_hot
    const val ic_hot = R.drawable.ic_hot
    const val recommendIcon = R.drawable.ic_top_recommend
    const val ic_top_recommend = R.drawable.ic_top_recommend
    const val merchantBadgeStar = R.drawable.merchant_badge_star
    const val merchantBadgeAdvance = R.drawable.merchant_badge_advance
    const val statusOpen = R.drawable.status_open
    const val statusClosed = R.drawable.status_closed
    const val statusHoliday = R.drawable.status_holiday
    const val statusDefault = R.drawable.status_default

    const val ic_order_manage = R.drawable.ic_order_manage
    const val ic_import_order = R.drawable.ic_import_order
    const val ic_delivery_note = R.drawable.ic_delivery_note
    const val ic_recharge_withdraw = R.drawable.ic_recharge_withdraw
    const val ic_fast_publish = R.drawable.ic_fast_publish
    const val ic_moments = R.drawable.ic_moments
    const val ic_upload_photo = R.drawable.ic_upload_photo

    const val ic_follow = R.drawable.ic_follow
    const val ic_follow_normal = R.drawable.ic_follow
    const val ic_followed = R.drawable.ic_followed
    const val ic_follow_selected = R.drawable.ic_followed
    const val iconChecked = R.drawable.ic_checked
    const val iconUnchecked = R.drawable.ic_unchecked
    const val ic_password_hidden = R.drawable.ic_password_hidden
    const val ic_password_visible = R.drawable.ic_password_visible
    const val iconBack = R.drawable.ic_back

    const val ic_sort_default = R.drawable.ic_sort_default
    const val ic_sort_normal = R.drawable.ic_sort_default
    const val ic_sort_asc = R.drawable.ic_sort_asc
    const val ic_sort_desc = R.drawable.ic_sort_desc
}
