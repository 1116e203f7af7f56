/*
 * Gives each string resource one or more Kotlin names, so call sites can use whichever spelling
 * they were written with. Many entries are aliases: the names in a group resolve to the same id.
 * Editing that string's text changes what every alias shows, while pointing one alias at a new
 * resource leaves the others unchanged. Entries sit in blocks by topic.
 */
package app.config

import com.qualedex.application.R

/** String resource ids under the names callers use. */
object StringIds {
    /**
     * Six names all resolve to R.string.loading; searching and image_processing below are separate
     * strings.
     */
    const val loading = R.string.loading
    const val LOADING = R.string.loading
    const val COMMON_LOADING = R.string.loading
    const val loadingMessage = R.string.loading
    const val loading_message = R.string.loading
    const val loadingText = R.string.loading
    const val searching = R.string.searching
    const val image_processing = R.string.image_processing

    /**
     * cancel has four aliases and confirm has three, including the dialog_ and shareDialog
     * spellings. A dialog that needs different button text needs its own resource; editing these
     * would change every dialog that uses them.
     */
    const val cancel = R.string.cancel
    const val CANCEL = R.string.cancel
    const val dialog_cancel = R.string.cancel
    const val shareDialogCancel = R.string.cancel
    const val confirm = R.string.confirm
    const val CONFIRM = R.string.confirm
    const val dialog_ok = R.string.confirm
    const val dialog_title_tips = R.string.dialog_title_tips
    const val update_now = R.string.update_now

    /**
     * label_follow and label_followed are two distinct strings, so callers can switch between
     * them. emptyData points at status_empty, not at a resource named after itself.
     */
    const val label_follow = R.string.follow
    const val label_followed = R.string.followed
    const val register = R.string.register
    const val submit_info = R.string.submit_info
    const val emptyData = R.string.status_empty
    const val productListEmpty = R.string.product_list_empty
    const val supplySuspendedEmpty = R.string.supply_suspended_empty
    const val webPageTitle = R.string.web_page_title
    const val copySuccess = R.string.copy_success
    const val cropTitle = R.string.crop_title

    /**
     * getCode, getVerifyCode and get_verify_code are one string; resendCode is a separate
     * resource, so callers can show either text.
     */
    const val getCode = R.string.get_verify_code
    const val getVerifyCode = R.string.get_verify_code
    const val get_verify_code = R.string.get_verify_code
    const val resendCode = R.string.resend_code
    /**
     * Five names resolve to seconds_suffix, so one edit to that resource reaches all five
     * spellings.
     */
    const val secondsSuffix = R.string.seconds_suffix
    const val secondSuffix = R.string.seconds_suffix
    const val secondUnit = R.string.seconds_suffix
    const val countdown_suffix = R.string.seconds_suffix
    const val countdown_seconds_suffix = R.string.seconds_suffix

    /**
     * Each address tip has a snake_case name and a camelCase name for the same id. The expiry tips
     * that follow have one name each and are distinct strings.
     */
    const val address_edit_tip = R.string.address_edit_tip
    const val addressEditTip = R.string.address_edit_tip
    const val address_locked_tip = R.string.address_locked_tip
    const val addressLockedTip = R.string.address_locked_tip
    const val brand_rule_title = R.string.brand_rule_title
    const val brand_rule_content = R.string.brand_rule_content
    const val id_card_expired_tips = R.string.id_card_expired_tips
    const val id_card_expiring_tips = R.string.id_card_expiring_tips
    const val license_expired_tips = R.string.license_expired_tips
    const val license_expiring_tips = R.string.license_expiring_tips
    const val identity_both_expiring_tips = R.string.identity_both_expiring_tips
    const val identity_both_invalid_tips = R.string.identity_both_invalid_tips

    const val contact_phone_format = R.string.contact_phone_format
    const val contact_phone_toast = R.string.contact_phone_toast
    const val enterTime = R.string.enter_time
    const val productCount = R.string.product_count
    const val sellerCount = R.string.seller_count
    const val merchantShelfNum = R.string.merchant_shelf_num
    const val merchantUnshelveNum = R.string.merchant_unshelve_num
    /**
     * historyFormat and labelValue are both label_value, so they cannot show different text unless
     * one is moved to a new resource.
     */
    const val historyFormat = R.string.label_value
    const val labelValue = R.string.label_value
    const val stock_num_format = R.string.stock_num_format
    const val stock_comment_format = R.string.stock_comment_format
    const val similar_mark_format = R.string.similar_mark_format
    const val share_title_format = R.string.share_title_format
    const val err_merchant_link = R.string.err_merchant_link
    const val logoutTip = R.string.logout_tip
    const val pushCloseTip = R.string.push_close_tip
    const val sellerQqGroup = R.string.seller_qq_group
    const val supplierQqGroup = R.string.supplier_qq_group

    /**
     * permission_denied is a separate resource from storagePermissionDenied further down.
     */
    const val permission_denied = R.string.permission_denied
    /**
     * Both names resolve to permission_title, and neither matches the resource name.
     */
    const val permission_dialog_title = R.string.permission_title
    const val permission_request_title = R.string.permission_title
    const val permission_dialog_message = R.string.permission_dialog_message
    /**
     * Three spellings share camera_permission_title. cameraPermissionMessage below is
     * camera_permission_message, which is a different resource from camera_permission_desc.
     */
    const val camera_permission_title = R.string.camera_permission_title
    const val cameraPermissionTitle = R.string.camera_permission_title
    const val permission_camera_title = R.string.camera_permission_title
    const val camera_permission_desc = R.string.camera_permission_desc
    const val cameraPermissionMessage = R.string.camera_permission_message
    const val camera_permission_scan_tips = R.string.camera_permission_scan_tips
    /**
     * A second name for camera_permission_scan_tips.
     */
    const val permission_camera_scan = R.string.camera_permission_scan_tips
    const val storagePermissionDenied = R.string.storage_permission_denied
    const val picker_open_failed = R.string.picker_open_failed

    /**
     * The poster, sharing and install-check messages each have a single name. shareDialogCancel
     * above reuses the shared cancel string rather than a share-specific one.
     */
    const val posterFailed = R.string.poster_failed
    const val posterNotReady = R.string.poster_not_ready
    const val posterSaveFailed = R.string.poster_save_failed
    const val posterSaved = R.string.poster_saved
    const val qrCodeFailed = R.string.qr_code_failed
    const val wechatNotInstalled = R.string.wechat_not_installed
    const val qqNotInstalled = R.string.qq_not_installed
    const val shareFailed = R.string.share_failed
    const val shareDialogTitle = R.string.share_dialog_title
    const val shareDialogMessage = R.string.share_dialog_message
    const val shareDialogConfirm = R.string.share_dialog_confirm
    /**
     * share_default_url holds a string resource id, not the address itself; the text comes from
     * the resource at runtime.
     */
    const val share_default_title = R.string.share_default_title
    const val share_default_url = R.string.share_default_url

    /**
     * Each rules or agreement entry pairs a snake_case name and a camelCase name on one resource
     * id.
     */
    const val merchant_rules = R.string.merchant_rules
    const val rulesPage = R.string.merchant_rules
    const val seller_agreement = R.string.seller_agreement
    const val sellerAgreement = R.string.seller_agreement
    const val supplier_agreement = R.string.supplier_agreement
    const val supplierAgreement = R.string.supplier_agreement
}
