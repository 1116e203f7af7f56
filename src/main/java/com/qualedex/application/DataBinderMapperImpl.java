/*
 * Turns a layout resource id plus an inflated root view into a new data binding object, and turns
 * a root view's tag string back into a layout id. getDataBinder maps the resource id to a small
 * index through localIds. It then requires the root view's tag to equal the one string that index
 * expects, and constructs a binding with the given component and view; a wrong tag throws and an
 * unknown id yields null. getLayoutId reads the tag-to-id HashMap in LayoutTagMap, and
 * convertBrIdToString reads the BR name table in InnerBrLookup, each built once when its holder
 * class is first used. The three tables and the switch must stay in step: each layout needs an
 * index in localIds, a case with that index and tag string, and the same tag as a key in
 * LayoutTagMap.
 */
package com.qualedex.application;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.LayoutIds;

import app.databinding.ActionBinding;
import app.databinding.SearchFormBindingImpl;
import app.databinding.SearchBarBindingImpl;
import app.databinding.OverlayBindingImpl;
import app.databinding.ActivityCameraResultBindingImpl;
import app.databinding.ActivityCameraSearchBindingImpl;
import databinding.ActivityDaifaDetailBindingImpl;
import app.databinding.DaifaListBindingImpl;
import databinding.ActivityFastPublishBindingImpl;
import databinding.FeedbackBindingImpl;
import app.databinding.GuideBindingImpl;
import app.databinding.ActivityImageBrowseBindingImpl;
import databinding.ActivityInformationBindingImpl;
import databinding.ActivityInformationDetailBindingImpl;
import app.databinding.ActivityLoginBindingImpl;
import databinding.LoginDeviceManageBindingImpl;
import app.databinding.ActivityLoginDeviceVerifyBindingImpl;
import app.databinding.ActivityLoginPlatformBindingImpl;
import com.qualedex.application.databinding.ActivityLoginPlatformAccountTypeBindingImpl;
import com.qualedex.application.databinding.ActivityMainBindingImpl;
import app.databinding.ActiveSellerBindingImpl;
import app.databinding.MerchantDetailBindingImpl;
import app.databinding.ActivityMerchantProductListBindingImpl;
import databinding.ActivityMerchantProductSearchBindingImpl;
import app.databinding.MemberProfileBinding;
import app.databinding.ListBinding;
import app.databinding.RefreshListBinding;
import app.databinding.MerchantListBindingImpl;
import app.databinding.ProductListBindingImpl2;
import app.databinding.FrameBindingImpl;
import databinding.ActivityMyProfileModifyBindingImpl;
import databinding.BindMobile1BindingImpl;
import bindings.ActivityBindMobile2BindingImpl;
import bindings.ActivityBindMobile3BindingImpl;
import databinding.MessageManageBindingImpl;
import databinding.ActivityPasswordForgetAccountBindingImpl;
import databinding.ActivityPasswordForgetModifyBindingImpl;
import databinding.PasswordForgetVerifyBindingImpl;
import databinding.PasswordModifyBindingImpl;
import app.databinding.PasswordModifyVerifyBindingImpl;
import app.databinding.PhoneInfoBindingImpl;
import app.databinding.PhotographyDetailBindingImpl;
import app.databinding.PhotographyListBindingImpl;
import app.databinding.ActivityPhotographyServiceBindingImpl;
import databinding.PlatformSDKBindingImpl;
import app.databinding.ProductComplaintErrorBindingImpl;
import databinding.ActivityProductDetailBindingImpl;
import app.databinding.ProductListBindingImpl;
import databinding.ActivityProductPublishWechatMomentsBindingImpl;
import databinding.ActivityRecyclerviewBindingImpl;
import app.databinding.FormBinding;
import app.databinding.SearchBinding;
import databinding.ActivitySearchMultBindingImpl;
import app.databinding.DetailPageBindingImpl;
import app.databinding.CouponDialogBindingImpl;
import app.databinding.WebViewContentBindingImpl;
import app.databinding.ActivityWebviewBindingImpl;
import app.databinding.AdapterActiveSellerBindBindingImpl;
import app.databinding.ComplaintTypeItemBindingImpl;
import app.databinding.AdapterDaifaItemBindingImpl;
import app.databinding.DownloadLogItemBindingImpl;
import app.databinding.AdapterFastPublishAccountItemBindingImpl;
import app.databinding.AdapterFastPublishShopItemBindingImpl;
import app.databinding.AdapterFollowMerchantItemBindBindingImpl;
import app.databinding.AdapterFollowProductItemBindBindingImpl;
import app.databinding.AdapterImageBrowseItemBindBindingImpl;
import app.databinding.AdapterInformationItemBindBindingImpl;
import app.databinding.ProductSkuItemBindingImpl;
import app.databinding.AdapterMarketPersonnelBindingImpl;
import app.databinding.MerchantItemBindingImpl;
import app.databinding.AdapterMessageItemBindingImpl;
import app.databinding.AdapterMyBrowseProductBindBindingImpl;
import app.databinding.NoticeItemBindingImpl;
import app.databinding.AdapterPhotographyItemBindingImpl;
import app.databinding.AdapterPhotographyServiceItemBindingImpl;
import app.databinding.ImageItemBindingImpl;
import databinding.AdapterProductManageItemBindingImpl;
import app.databinding.TwoTextBinding;
import databinding.AdapterPublishWechatMomentsItemBindingImpl;
import databinding.AdapterSearchHistoryHomeItemBindBindingImpl;
import databinding.AdapterSearchKeywordBindingImpl;
import databinding.AdapterSearchSuggestItemBindingImpl;
import app.databinding.ImagePairBindingImpl;
import app.databinding.FragmentListBindingImpl;
import app.databinding.BaseWebviewActivityBindingImpl;
import app.databinding.ShareDialogBindingImpl;
import app.databinding.DialogUpdateBindingImpl;
import app.databinding.FragmentGuideBindingImpl;
import app.databinding.HomeFragmentBindingImpl;
import app.databinding.InformationListBindingImpl;
import app.databinding.FragmentLoginBindingImpl;
import com.qualedex.application.databinding.FragmentLoginPlatformBindBindingImpl;
import app.databinding.FragmentLoginPlatformNewBindingImpl;
import app.databinding.FragmentProductListBindingImpl;
import app.databinding.FragmentMerchantProfileBindingImpl;
import app.databinding.FragmentNewBindingImpl;
import app.databinding.FragmentPersonalCenterBindingImpl;
import databinding.FragmentPersonalCenterCjBindingImpl;
import databinding.FragmentPersonalCenterMjBindingImpl;
import app.databinding.ScrollTextBindingImpl;
import databinding.FragmentProductBindingImpl;
import databinding.FragmentProductManageListBindingImpl;
import app.databinding.ProfileEditBindingImpl;
import app.databinding.FragmentSupplierProfileBindingImpl;
import app.databinding.IdentityAuthBindingImpl;
import databinding.ActivityMerchantUpdateIdentityAuthAllBindingImpl;
import databinding.ActivityUpdateLicenseIdentityAuthBindingImpl;
import databinding.ProductAdvItemBindingImpl;
import databinding.BannerAdvBindingImpl;
import app.databinding.LayoutHomeKeywordBindBindingImpl;
import app.databinding.LayoutHomeProductItemBindBindingImpl;
import app.databinding.LayoutHomeQzrsItemBindBindingImpl;
import databinding.ActivityMerchantIdentityAuthBindingImpl;
import app.databinding.QrcodeActivityBindingImpl;
import app.databinding.ViewCountHeaderBindBindingImpl;
import app.databinding.DetailBinding;
import app.databinding.ProfileBinding;
import app.databinding.FragmentSearchImgBindingImpl;
import app.databinding.FragmentSplashImageBindingImpl;
import app.databinding.SupplierInfoBindingImpl;
import databinding.SupplierRegisterBindingImpl;
import com.qualedex.application.databinding.ActivityPhotographyServiceDetailBindingImpl;
import app.databinding.ProductItemBindingImpl;
import app.databinding.DialogAgreementBindingImpl;
import app.databinding.DialogCountdownBindingImpl;
import app.databinding.InfoDialogBindingImpl;
import app.databinding.MessageDialogBindingImpl;
import app.databinding.OperationalHoursBindingImpl;
import databinding.TopSnackBarBindingImpl;
import app.databinding.HomeSearchViewBindingImpl;
import app.databinding.HomeBannerViewBindingImpl;
import app.databinding.HomeFunctionViewBindingImpl;
import app.databinding.HomeNoticeViewBindingImpl;
import app.databinding.IncludeBindingImpl;
import app.databinding.BindingHelperImpl;
import app.databinding.IncludeTitleBindingImpl;

/**
 * The androidx data binding runtime calls these overrides to turn inflated views into bindings and
 * tags into layout ids. The class holds no instance state, since every field is static, so any two
 * instances read the same tables and give the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local indices used by getDataBinder.
  private static final SparseIntArray localIds = new SparseIntArray(137);

  static {
    // Keys are layout resource ids and values are indices from 1 upward. Index 0 is never stored
    // because SparseIntArray.get returns 0 for an absent key, and getDataBinder reads 0 as not
    // known here. For example, LayoutIds.activity_main maps to 20, which selects case 20 and
    // ActivityMainBindingImpl, while a layout id not put here gives 0 and the call ends in null.
    // The 137 puts fit the capacity passed to the constructor, so the backing arrays are not
    // regrown.
    localIds.put(LayoutIds.activity_account_close_apply, 1);
    localIds.put(LayoutIds.activity_account_close_reason, 2);
    localIds.put(LayoutIds.activity_account_close_verify, 3);
    localIds.put(LayoutIds.activity_camera, 4);
    localIds.put(LayoutIds.activity_camera_result, 5);
    localIds.put(LayoutIds.activity_camera_search, 6);
    localIds.put(LayoutIds.activity_daifa_detail, 7);
    localIds.put(LayoutIds.activity_daifa_list, 8);
    localIds.put(LayoutIds.activity_fast_publish, 9);
    localIds.put(LayoutIds.activity_feedback, 10);
    localIds.put(LayoutIds.activity_guide, 11);
    localIds.put(LayoutIds.activity_image_browse, 12);
    localIds.put(LayoutIds.activity_information, 13);
    localIds.put(LayoutIds.activity_information_detail, 14);
    // Putting the same layout id twice keeps only the later index, so the earlier case label could
    // no longer be reached from that id; every key here must have a distinct int value.
    localIds.put(LayoutIds.activity_login, 15);
    localIds.put(LayoutIds.activity_login_device_manage, 16);
    localIds.put(LayoutIds.activity_login_device_verify, 17);
    localIds.put(LayoutIds.activity_login_platform, 18);
    localIds.put(LayoutIds.activity_login_platform_account_type, 19);
    localIds.put(LayoutIds.activity_main, 20);
    localIds.put(LayoutIds.activity_merchant_active_seller, 21);
    localIds.put(LayoutIds.activity_merchant_detail, 22);
    localIds.put(LayoutIds.activity_merchant_product_list, 23);
    localIds.put(LayoutIds.activity_merchant_product_search, 24);
    localIds.put(LayoutIds.activity_merchant_profile, 25);
    localIds.put(LayoutIds.activity_merchant_search, 26);
    localIds.put(LayoutIds.activity_message_list, 27);
    localIds.put(LayoutIds.activity_my_follow_merchant_list, 28);
    localIds.put(LayoutIds.activity_my_follow_product_list, 29);
    localIds.put(LayoutIds.activity_myprofile, 30);
    localIds.put(LayoutIds.activity_myprofile_modify, 31);
    localIds.put(LayoutIds.activity_mysetting_bind_mobile1, 32);
    localIds.put(LayoutIds.activity_mysetting_bind_mobile2, 33);
    localIds.put(LayoutIds.activity_mysetting_bind_mobile3, 34);
    localIds.put(LayoutIds.activity_notice_manage, 35);
    localIds.put(LayoutIds.activity_password_forget_account, 36);
    localIds.put(LayoutIds.activity_password_forget_modify, 37);
    localIds.put(LayoutIds.activity_password_forget_verify, 38);
    localIds.put(LayoutIds.activity_password_modify, 39);
    localIds.put(LayoutIds.activity_password_modify_verify, 40);
    localIds.put(LayoutIds.activity_phone_info, 41);
    localIds.put(LayoutIds.activity_photography_detail, 42);
    localIds.put(LayoutIds.activity_photography_list, 43);
    localIds.put(LayoutIds.activity_photography_service, 44);
    localIds.put(LayoutIds.activity_platform_sdk, 45);
    localIds.put(LayoutIds.activity_product_complaint_error, 46);
    localIds.put(LayoutIds.activity_product_detail, 47);
    localIds.put(LayoutIds.activity_product_list, 48);
    localIds.put(LayoutIds.activity_product_publish_wechat_moments, 49);
    localIds.put(LayoutIds.activity_recyclerview, 50);
    localIds.put(LayoutIds.activity_register, 51);
    localIds.put(LayoutIds.activity_search, 52);
    localIds.put(LayoutIds.activity_search_mult, 53);
    localIds.put(LayoutIds.activity_setting, 54);
    localIds.put(LayoutIds.activity_splash, 55);
    localIds.put(LayoutIds.activity_web_content, 56);
    localIds.put(LayoutIds.activity_webview, 57);
    localIds.put(LayoutIds.adapter_active_seller_bind, 58);
    localIds.put(LayoutIds.adapter_complaint_error_type, 59);
    localIds.put(LayoutIds.adapter_daifa_item, 60);
    localIds.put(LayoutIds.adapter_download_log, 61);
    localIds.put(LayoutIds.adapter_fast_publish_account_item, 62);
    localIds.put(LayoutIds.adapter_fast_publish_shop_item, 63);
    localIds.put(LayoutIds.adapter_follow_merchant_item_bind, 64);
    localIds.put(LayoutIds.adapter_follow_product_item_bind, 65);
    localIds.put(LayoutIds.adapter_image_browse_item_bind, 66);
    localIds.put(LayoutIds.adapter_information_item_bind, 67);
    localIds.put(LayoutIds.adapter_kucun_skus_item, 68);
    localIds.put(LayoutIds.adapter_market_personnel, 69);
    localIds.put(LayoutIds.adapter_merchant_item_bind, 70);
    localIds.put(LayoutIds.adapter_message_item, 71);
    localIds.put(LayoutIds.adapter_my_browse_product_bind, 72);
    localIds.put(LayoutIds.adapter_notice_item, 73);
    localIds.put(LayoutIds.adapter_photography_item, 74);
    localIds.put(LayoutIds.adapter_photography_service_item, 75);
    localIds.put(LayoutIds.adapter_product_images, 76);
    localIds.put(LayoutIds.adapter_product_manage_item, 77);
    localIds.put(LayoutIds.adapter_product_param_item, 78);
    localIds.put(LayoutIds.adapter_publish_wechat_moments_item, 79);
    localIds.put(LayoutIds.adapter_search_history_home_item_bind, 80);
    localIds.put(LayoutIds.adapter_search_keyword, 81);
    localIds.put(LayoutIds.adapter_search_suggest_item, 82);
    localIds.put(LayoutIds.adapter_timage_item, 83);
    // Put order carries no meaning at lookup time: SparseIntArray keeps its keys sorted and finds
    // one by binary search, so a lookup among 137 keys takes at most eight probes whatever order
    // these puts run in.
    localIds.put(LayoutIds.base_pull_list_fragment, 84);
    localIds.put(LayoutIds.base_webview_activity, 85);
    localIds.put(LayoutIds.dialog_merchant_share, 86);
    localIds.put(LayoutIds.dialog_update, 87);
    localIds.put(LayoutIds.fragment_guide, 88);
    localIds.put(LayoutIds.fragment_home, 89);
    localIds.put(LayoutIds.fragment_information_list, 90);
    localIds.put(LayoutIds.fragment_login, 91);
    localIds.put(LayoutIds.fragment_login_platform_bind, 92);
    localIds.put(LayoutIds.fragment_login_platform_new, 93);
    localIds.put(LayoutIds.fragment_merchant, 94);
    localIds.put(LayoutIds.fragment_merchant_product_list, 95);
    localIds.put(LayoutIds.fragment_merchant_profile, 96);
    localIds.put(LayoutIds.fragment_new, 97);
    localIds.put(LayoutIds.fragment_personal_center, 98);
    localIds.put(LayoutIds.fragment_personal_center_cj, 99);
    localIds.put(LayoutIds.fragment_personal_center_mj, 100);
    localIds.put(LayoutIds.fragment_photography_intro, 101);
    localIds.put(LayoutIds.fragment_product, 102);
    localIds.put(LayoutIds.fragment_product_manage_list, 103);
    localIds.put(LayoutIds.fragment_seller_profile, 104);
    localIds.put(LayoutIds.fragment_supplier_profile, 105);
    localIds.put(LayoutIds.indentity_auth_activity, 106);
    localIds.put(LayoutIds.indentity_auth_all_activity, 107);
    localIds.put(LayoutIds.indentity_license_auth_activity, 108);
    localIds.put(LayoutIds.layout_home_adv_item_bind, 109);
    localIds.put(LayoutIds.layout_home_banner_item_bind, 110);
    localIds.put(LayoutIds.layout_home_keyword_bind, 111);
    localIds.put(LayoutIds.layout_home_product_item_bind, 112);
    localIds.put(LayoutIds.layout_home_qzrs_item_bind, 113);
    localIds.put(LayoutIds.merchant_indentity_auth_activity, 114);
    localIds.put(LayoutIds.qrcode_activity, 115);
    // Each index from 1 to 138 has exactly one case below, except 116: qrcode_scan_activity has a
    // view binding (QrcodeScanActivityBinding), not a data binding.
    localIds.put(LayoutIds.view_count_header_bind, 117);
    // From here the layout names no longer follow alphabetical order; only the number matters. A
    // new layout needs an index not used above, plus a case with that label. A reused index is
    // accepted without complaint: if fragment_mine were also given 119, its views would be checked
    // against "layout/fragment_seller_center_0" and fail with the fragment_seller_center message.
    localIds.put(LayoutIds.fragment_mine, 118);
    localIds.put(LayoutIds.fragment_seller_center, 119);
    localIds.put(LayoutIds.fragment_search_img, 120);
    localIds.put(LayoutIds.fragment_splash_image, 121);
    localIds.put(LayoutIds.fragment_supplier_info, 122);
    localIds.put(LayoutIds.fragment_supplier_register, 123);
    localIds.put(LayoutIds.ui_activity_photography_service_detail_new, 124);
    localIds.put(LayoutIds.item_product, 125);
    localIds.put(LayoutIds.dialog_agreement, 126);
    localIds.put(LayoutIds.dialog_countdown, 127);
    localIds.put(LayoutIds.dialog_info, 128);
    localIds.put(LayoutIds.dialog_message, 129);
    localIds.put(LayoutIds.dialog_operational_hours, 130);
    localIds.put(LayoutIds.top_snack_bar, 131);
    localIds.put(LayoutIds.home_search_view, 132);
    localIds.put(LayoutIds.home_banner_view, 133);
    localIds.put(LayoutIds.home_function_view, 134);
    localIds.put(LayoutIds.home_notice_view, 135);
    localIds.put(LayoutIds.include_toolbar, 136);
    localIds.put(LayoutIds.include_action_bar, 137);
    // 138 is the highest index stored and the highest case label in getDataBinder, so a new layout
    // added after this one would take an index above 138 together with a matching case and a
    // LayoutTagMap key.
    localIds.put(LayoutIds.include_title_bar, 138);
  }

  /**
   * Builds the binding for a single root view. The result is a new binding object, null when
   * layoutId is not in localIds, or an exception when the view's tag is missing or belongs to a
   * different layout. Nothing is cached, so each successful call constructs a fresh binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // This lookup decides everything that follows: an absent id gives 0 and the method returns
    // null without reading the tag, so an untagged view passed with an unknown layout id does not
    // throw.
    int localizedLayoutId = localIds.get(layoutId);
    // All stored values lie in 1 to 138, so this test is the same as asking whether layoutId was
    // put in localIds at all.
    if(localizedLayoutId > 0) {
      // layoutId alone chooses which binding class to build; the tag is the only check that the
      // view belongs to that layout, and it must be the exact string that layout's case expects.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag gets this plain RuntimeException before any case runs; a tag that is
        // present but wrong gets the per-layout IllegalArgumentException instead, whose message
        // names the expected layout.
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns or throws, so no case falls through into the next one even though
      // none of them ends in break.
      switch(localizedLayoutId) {
        // Worked trace: a view tagged "layout/activity_main_0", passed with
        // LayoutIds.activity_main, gets index 20 from localIds, matches the string in case 20 and
        // returns a new ActivityMainBindingImpl. Passing the same view with
        // LayoutIds.activity_login instead reaches case 15, fails the comparison and throws "The
        // tag for activity_login is invalid. Received: layout/activity_main_0".
        case  1: {
          // The constant sits on the left of equals, so the tag may be any object; a non-String
          // tag, or a String differing in any character, fails the match and falls to the throw
          // below. Only this one exact spelling is accepted for the layout.
          if ("layout/activity_account_close_apply_0".equals(tag)) {
            // Java requires every class named in these cases to be a ViewDataBinding with a
            // constructor taking a DataBindingComponent and a View. This method does not inspect
            // the component; it passes the caller's reference straight to the constructor.
            return new ActionBinding(component, view);
          }
          // The message quotes the received tag through string concatenation, so a non-String tag
          // shows its toString result; the tag cannot be null here because of the earlier check.
          throw new IllegalArgumentException("The tag for activity_account_close_apply is invalid. Received: " + tag);
        }
        // The class built for a layout is fixed per case and does not follow the layout name, so
        // to find which binding a layout gets, search here by its index or tag string;
        // activity_account_close_reason, for instance, gets SearchFormBindingImpl.
        case  2: {
          if ("layout/activity_account_close_reason_0".equals(tag)) {
            return new SearchFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_close_reason is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_account_close_verify_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_close_verify is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_camera_0".equals(tag)) {
            return new OverlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_camera_result_0".equals(tag)) {
            return new ActivityCameraResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_result is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_camera_search_0".equals(tag)) {
            return new ActivityCameraSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_camera_search is invalid. Received: " + tag);
        }
        // ActivityDaifaDetailBindingImpl resolves to the databinding package while its neighbours
        // come from app.databinding; the import list at the top decides which package each simple
        // name in these cases refers to, so moving a class means changing that import, not the
        // case.
        case  7: {
          if ("layout/activity_daifa_detail_0".equals(tag)) {
            return new ActivityDaifaDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daifa_detail is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_daifa_list_0".equals(tag)) {
            return new DaifaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daifa_list is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_fast_publish_0".equals(tag)) {
            return new ActivityFastPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_fast_publish is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/activity_feedback_0".equals(tag)) {
            return new FeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/activity_guide_0".equals(tag)) {
            return new GuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/activity_image_browse_0".equals(tag)) {
            return new ActivityImageBrowseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_image_browse is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/activity_information_0".equals(tag)) {
            return new ActivityInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_information is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/activity_information_detail_0".equals(tag)) {
            return new ActivityInformationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_detail is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/activity_login_device_manage_0".equals(tag)) {
            return new LoginDeviceManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_device_manage is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/activity_login_device_verify_0".equals(tag)) {
            return new ActivityLoginDeviceVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_device_verify is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/activity_login_platform_0".equals(tag)) {
            return new ActivityLoginPlatformBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_platform is invalid. Received: " + tag);
        }
        // ActivityLoginPlatformAccountTypeBindingImpl, and ActivityMainBindingImpl in case 20, are
        // imported from com.qualedex.application.databinding, a subpackage of this class's own
        // package; cases 92 and 124 take their classes from there too.
        case  19: {
          if ("layout/activity_login_platform_account_type_0".equals(tag)) {
            return new ActivityLoginPlatformAccountTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_platform_account_type is invalid. Received: " + tag);
        }
        // getLayoutId("layout/activity_main_0") returns LayoutIds.activity_main, and passing that
        // id back here selects this case again, so the string compared here and the key in
        // LayoutTagMap must be spelled identically for the round trip to work.
        case  20: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/activity_merchant_active_seller_0".equals(tag)) {
            return new ActiveSellerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_active_seller is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/activity_merchant_detail_0".equals(tag)) {
            return new MerchantDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_detail is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/activity_merchant_product_list_0".equals(tag)) {
            return new ActivityMerchantProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_product_list is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/activity_merchant_product_search_0".equals(tag)) {
            return new ActivityMerchantProductSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_product_search is invalid. Received: " + tag);
        }
        // Cases 25 to 27 build classes without the Impl suffix, as do cases 1, 51, 52, 78, 118 and
        // 119; they are constructed the same way as the rest and need the same two-argument
        // constructor.
        case  25: {
          if ("layout/activity_merchant_profile_0".equals(tag)) {
            return new MemberProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_profile is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/activity_merchant_search_0".equals(tag)) {
            return new ListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_merchant_search is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/activity_message_list_0".equals(tag)) {
            return new RefreshListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message_list is invalid. Received: " + tag);
        }
        // The simple name MerchantListBindingImpl here means
        // app.databinding.MerchantListBindingImpl, the imported one; case 94 builds a different
        // class with the same simple name and has to spell out its package.
        case  28: {
          if ("layout/activity_my_follow_merchant_list_0".equals(tag)) {
            return new MerchantListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_follow_merchant_list is invalid. Received: " + tag);
        }
        // ProductListBindingImpl2 is a separate class from the ProductListBindingImpl built in
        // case 48, though both come from app.databinding; changing one case's class does not
        // affect the other.
        case  29: {
          if ("layout/activity_my_follow_product_list_0".equals(tag)) {
            return new ProductListBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_follow_product_list is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/activity_myprofile_0".equals(tag)) {
            return new FrameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myprofile is invalid. Received: " + tag);
        }
        case  31: {
          if ("layout/activity_myprofile_modify_0".equals(tag)) {
            return new ActivityMyProfileModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_myprofile_modify is invalid. Received: " + tag);
        }
        // Case 32 takes its class from the databinding package, while cases 33 and 34 take theirs
        // from bindings.
        case  32: {
          if ("layout/activity_mysetting_bind_mobile1_0".equals(tag)) {
            return new BindMobile1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile1 is invalid. Received: " + tag);
        }
        case  33: {
          if ("layout/activity_mysetting_bind_mobile2_0".equals(tag)) {
            return new ActivityBindMobile2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile2 is invalid. Received: " + tag);
        }
        case  34: {
          if ("layout/activity_mysetting_bind_mobile3_0".equals(tag)) {
            return new ActivityBindMobile3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mysetting_bind_mobile3 is invalid. Received: " + tag);
        }
        case  35: {
          if ("layout/activity_notice_manage_0".equals(tag)) {
            return new MessageManageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_notice_manage is invalid. Received: " + tag);
        }
        case  36: {
          if ("layout/activity_password_forget_account_0".equals(tag)) {
            return new ActivityPasswordForgetAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_forget_account is invalid. Received: " + tag);
        }
        case  37: {
          if ("layout/activity_password_forget_modify_0".equals(tag)) {
            return new ActivityPasswordForgetModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_forget_modify is invalid. Received: " + tag);
        }
        case  38: {
          if ("layout/activity_password_forget_verify_0".equals(tag)) {
            return new PasswordForgetVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_forget_verify is invalid. Received: " + tag);
        }
        case  39: {
          if ("layout/activity_password_modify_0".equals(tag)) {
            return new PasswordModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_modify is invalid. Received: " + tag);
        }
        case  40: {
          if ("layout/activity_password_modify_verify_0".equals(tag)) {
            return new PasswordModifyVerifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_modify_verify is invalid. Received: " + tag);
        }
        case  41: {
          if ("layout/activity_phone_info_0".equals(tag)) {
            return new PhoneInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_phone_info is invalid. Received: " + tag);
        }
        case  42: {
          if ("layout/activity_photography_detail_0".equals(tag)) {
            return new PhotographyDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photography_detail is invalid. Received: " + tag);
        }
        case  43: {
          if ("layout/activity_photography_list_0".equals(tag)) {
            return new PhotographyListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photography_list is invalid. Received: " + tag);
        }
        case  44: {
          if ("layout/activity_photography_service_0".equals(tag)) {
            return new ActivityPhotographyServiceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photography_service is invalid. Received: " + tag);
        }
        case  45: {
          if ("layout/activity_platform_sdk_0".equals(tag)) {
            return new PlatformSDKBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_platform_sdk is invalid. Received: " + tag);
        }
        case  46: {
          if ("layout/activity_product_complaint_error_0".equals(tag)) {
            return new ProductComplaintErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_complaint_error is invalid. Received: " + tag);
        }
        case  47: {
          if ("layout/activity_product_detail_0".equals(tag)) {
            return new ActivityProductDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_detail is invalid. Received: " + tag);
        }
        case  48: {
          if ("layout/activity_product_list_0".equals(tag)) {
            return new ProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_list is invalid. Received: " + tag);
        }
        case  49: {
          if ("layout/activity_product_publish_wechat_moments_0".equals(tag)) {
            return new ActivityProductPublishWechatMomentsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product_publish_wechat_moments is invalid. Received: " + tag);
        }
        case  50: {
          if ("layout/activity_recyclerview_0".equals(tag)) {
            return new ActivityRecyclerviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recyclerview is invalid. Received: " + tag);
        }
        // Indices are assigned one per layout in put order, so a shifted value in localIds shows
        // up as an exception naming the neighbouring layout: a register view checked against index
        // 50 would report activity_recyclerview as invalid.
        case  51: {
          if ("layout/activity_register_0".equals(tag)) {
            return new FormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  52: {
          if ("layout/activity_search_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  53: {
          if ("layout/activity_search_mult_0".equals(tag)) {
            return new ActivitySearchMultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_mult is invalid. Received: " + tag);
        }
        case  54: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new DetailPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        // activity_splash's case builds CouponDialogBindingImpl; on a mismatch the message names
        // the layout, not the class, so the stack trace points at the layout whose tag was wrong.
        case  55: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new CouponDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  56: {
          if ("layout/activity_web_content_0".equals(tag)) {
            return new WebViewContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_content is invalid. Received: " + tag);
        }
        case  57: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new ActivityWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // From index 58 the adapter_ layouts begin; they are handled exactly like the activity
        // layouts, one root view per call, since nothing in this method depends on whether the
        // root is a screen or an item.
        case  58: {
          if ("layout/adapter_active_seller_bind_0".equals(tag)) {
            return new AdapterActiveSellerBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_active_seller_bind is invalid. Received: " + tag);
        }
        case  59: {
          if ("layout/adapter_complaint_error_type_0".equals(tag)) {
            return new ComplaintTypeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_complaint_error_type is invalid. Received: " + tag);
        }
        case  60: {
          if ("layout/adapter_daifa_item_0".equals(tag)) {
            return new AdapterDaifaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_daifa_item is invalid. Received: " + tag);
        }
        case  61: {
          if ("layout/adapter_download_log_0".equals(tag)) {
            return new DownloadLogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_download_log is invalid. Received: " + tag);
        }
        case  62: {
          if ("layout/adapter_fast_publish_account_item_0".equals(tag)) {
            return new AdapterFastPublishAccountItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_fast_publish_account_item is invalid. Received: " + tag);
        }
        case  63: {
          if ("layout/adapter_fast_publish_shop_item_0".equals(tag)) {
            return new AdapterFastPublishShopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_fast_publish_shop_item is invalid. Received: " + tag);
        }
        case  64: {
          if ("layout/adapter_follow_merchant_item_bind_0".equals(tag)) {
            return new AdapterFollowMerchantItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_follow_merchant_item_bind is invalid. Received: " + tag);
        }
        case  65: {
          if ("layout/adapter_follow_product_item_bind_0".equals(tag)) {
            return new AdapterFollowProductItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_follow_product_item_bind is invalid. Received: " + tag);
        }
        case  66: {
          if ("layout/adapter_image_browse_item_bind_0".equals(tag)) {
            return new AdapterImageBrowseItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_image_browse_item_bind is invalid. Received: " + tag);
        }
        case  67: {
          if ("layout/adapter_information_item_bind_0".equals(tag)) {
            return new AdapterInformationItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_information_item_bind is invalid. Received: " + tag);
        }
        case  68: {
          if ("layout/adapter_kucun_skus_item_0".equals(tag)) {
            return new ProductSkuItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_kucun_skus_item is invalid. Received: " + tag);
        }
        case  69: {
          if ("layout/adapter_market_personnel_0".equals(tag)) {
            return new AdapterMarketPersonnelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_market_personnel is invalid. Received: " + tag);
        }
        case  70: {
          if ("layout/adapter_merchant_item_bind_0".equals(tag)) {
            return new MerchantItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_merchant_item_bind is invalid. Received: " + tag);
        }
        case  71: {
          if ("layout/adapter_message_item_0".equals(tag)) {
            return new AdapterMessageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_message_item is invalid. Received: " + tag);
        }
        case  72: {
          if ("layout/adapter_my_browse_product_bind_0".equals(tag)) {
            return new AdapterMyBrowseProductBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_my_browse_product_bind is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/adapter_notice_item_0".equals(tag)) {
            return new NoticeItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_notice_item is invalid. Received: " + tag);
        }
        case  74: {
          if ("layout/adapter_photography_item_0".equals(tag)) {
            return new AdapterPhotographyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_photography_item is invalid. Received: " + tag);
        }
        case  75: {
          if ("layout/adapter_photography_service_item_0".equals(tag)) {
            return new AdapterPhotographyServiceItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_photography_service_item is invalid. Received: " + tag);
        }
        case  76: {
          if ("layout/adapter_product_images_0".equals(tag)) {
            return new ImageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_images is invalid. Received: " + tag);
        }
        case  77: {
          if ("layout/adapter_product_manage_item_0".equals(tag)) {
            return new AdapterProductManageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_manage_item is invalid. Received: " + tag);
        }
        case  78: {
          if ("layout/adapter_product_param_item_0".equals(tag)) {
            return new TwoTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_product_param_item is invalid. Received: " + tag);
        }
        case  79: {
          if ("layout/adapter_publish_wechat_moments_item_0".equals(tag)) {
            return new AdapterPublishWechatMomentsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_publish_wechat_moments_item is invalid. Received: " + tag);
        }
        case  80: {
          if ("layout/adapter_search_history_home_item_bind_0".equals(tag)) {
            return new AdapterSearchHistoryHomeItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_history_home_item_bind is invalid. Received: " + tag);
        }
        case  81: {
          if ("layout/adapter_search_keyword_0".equals(tag)) {
            return new AdapterSearchKeywordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_keyword is invalid. Received: " + tag);
        }
        case  82: {
          if ("layout/adapter_search_suggest_item_0".equals(tag)) {
            return new AdapterSearchSuggestItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_search_suggest_item is invalid. Received: " + tag);
        }
        case  83: {
          if ("layout/adapter_timage_item_0".equals(tag)) {
            return new ImagePairBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_timage_item is invalid. Received: " + tag);
        }
        // base_pull_list_fragment maps to FragmentListBindingImpl; like every case, it returns one
        // new binding per call and keeps no reference to it, so the caller alone holds the
        // returned object.
        case  84: {
          if ("layout/base_pull_list_fragment_0".equals(tag)) {
            return new FragmentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_pull_list_fragment is invalid. Received: " + tag);
        }
        case  85: {
          if ("layout/base_webview_activity_0".equals(tag)) {
            return new BaseWebviewActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for base_webview_activity is invalid. Received: " + tag);
        }
        case  86: {
          if ("layout/dialog_merchant_share_0".equals(tag)) {
            return new ShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_merchant_share is invalid. Received: " + tag);
        }
        case  87: {
          if ("layout/dialog_update_0".equals(tag)) {
            return new DialogUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_update is invalid. Received: " + tag);
        }
        case  88: {
          if ("layout/fragment_guide_0".equals(tag)) {
            return new FragmentGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_guide is invalid. Received: " + tag);
        }
        case  89: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new HomeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  90: {
          if ("layout/fragment_information_list_0".equals(tag)) {
            return new InformationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_information_list is invalid. Received: " + tag);
        }
        case  91: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  92: {
          if ("layout/fragment_login_platform_bind_0".equals(tag)) {
            return new FragmentLoginPlatformBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_platform_bind is invalid. Received: " + tag);
        }
        case  93: {
          if ("layout/fragment_login_platform_new_0".equals(tag)) {
            return new FragmentLoginPlatformNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_platform_new is invalid. Received: " + tag);
        }
        case  94: {
          if ("layout/fragment_merchant_0".equals(tag)) {
            // Two classes named MerchantListBindingImpl exist: the imported one from
            // app.databinding, built in case 28, and this one from the databinding package. Java
            // forbids two single-type imports with the same simple name, so this case writes the
            // full name; dropping the prefix would build the case 28 class for fragment_merchant.
            return new databinding.MerchantListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_merchant is invalid. Received: " + tag);
        }
        case  95: {
          if ("layout/fragment_merchant_product_list_0".equals(tag)) {
            return new FragmentProductListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_merchant_product_list is invalid. Received: " + tag);
        }
        case  96: {
          if ("layout/fragment_merchant_profile_0".equals(tag)) {
            return new FragmentMerchantProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_merchant_profile is invalid. Received: " + tag);
        }
        case  97: {
          if ("layout/fragment_new_0".equals(tag)) {
            return new FragmentNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new is invalid. Received: " + tag);
        }
        case  98: {
          if ("layout/fragment_personal_center_0".equals(tag)) {
            return new FragmentPersonalCenterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_center is invalid. Received: " + tag);
        }
        case  99: {
          if ("layout/fragment_personal_center_cj_0".equals(tag)) {
            return new FragmentPersonalCenterCjBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_center_cj is invalid. Received: " + tag);
        }
        case  100: {
          if ("layout/fragment_personal_center_mj_0".equals(tag)) {
            return new FragmentPersonalCenterMjBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_personal_center_mj is invalid. Received: " + tag);
        }
        case  101: {
          if ("layout/fragment_photography_intro_0".equals(tag)) {
            return new ScrollTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photography_intro is invalid. Received: " + tag);
        }
        case  102: {
          if ("layout/fragment_product_0".equals(tag)) {
            return new FragmentProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product is invalid. Received: " + tag);
        }
        case  103: {
          if ("layout/fragment_product_manage_list_0".equals(tag)) {
            return new FragmentProductManageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_manage_list is invalid. Received: " + tag);
        }
        case  104: {
          if ("layout/fragment_seller_profile_0".equals(tag)) {
            return new ProfileEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seller_profile is invalid. Received: " + tag);
        }
        case  105: {
          if ("layout/fragment_supplier_profile_0".equals(tag)) {
            return new FragmentSupplierProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplier_profile is invalid. Received: " + tag);
        }
        // The three indentity_ layouts keep the spelling of their resource names in these tag
        // strings; "layout/identity_auth_activity_0" would not match and would throw, so the tag
        // must be copied exactly as written.
        case  106: {
          if ("layout/indentity_auth_activity_0".equals(tag)) {
            return new IdentityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indentity_auth_activity is invalid. Received: " + tag);
        }
        case  107: {
          if ("layout/indentity_auth_all_activity_0".equals(tag)) {
            return new ActivityMerchantUpdateIdentityAuthAllBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indentity_auth_all_activity is invalid. Received: " + tag);
        }
        case  108: {
          if ("layout/indentity_license_auth_activity_0".equals(tag)) {
            return new ActivityUpdateLicenseIdentityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for indentity_license_auth_activity is invalid. Received: " + tag);
        }
        // ProductAdvItemBindingImpl and case 110's BannerAdvBindingImpl come from the databinding
        // package, while cases 111 to 113 use app.databinding classes; the layout names share a
        // prefix but their classes do not share a package.
        case  109: {
          if ("layout/layout_home_adv_item_bind_0".equals(tag)) {
            return new ProductAdvItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_adv_item_bind is invalid. Received: " + tag);
        }
        case  110: {
          if ("layout/layout_home_banner_item_bind_0".equals(tag)) {
            return new BannerAdvBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_banner_item_bind is invalid. Received: " + tag);
        }
        case  111: {
          if ("layout/layout_home_keyword_bind_0".equals(tag)) {
            return new LayoutHomeKeywordBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_keyword_bind is invalid. Received: " + tag);
        }
        case  112: {
          if ("layout/layout_home_product_item_bind_0".equals(tag)) {
            return new LayoutHomeProductItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_product_item_bind is invalid. Received: " + tag);
        }
        case  113: {
          if ("layout/layout_home_qzrs_item_bind_0".equals(tag)) {
            return new LayoutHomeQzrsItemBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_qzrs_item_bind is invalid. Received: " + tag);
        }
        case  114: {
          if ("layout/merchant_indentity_auth_activity_0".equals(tag)) {
            return new ActivityMerchantIdentityAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for merchant_indentity_auth_activity is invalid. Received: " + tag);
        }
        case  115: {
          if ("layout/qrcode_activity_0".equals(tag)) {
            return new QrcodeActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for qrcode_activity is invalid. Received: " + tag);
        }
        // An index added to localIds without a new case here would reach the null at the end
        // instead of building a binding.
        case  117: {
          if ("layout/view_count_header_bind_0".equals(tag)) {
            return new ViewCountHeaderBindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_count_header_bind is invalid. Received: " + tag);
        }
        // Both exception types thrown in this method are unchecked, so they propagate straight out
        // of getDataBinder without any throws clause, and a caller that does not catch them stops
        // at the first mismatched tag.
        case  118: {
          if ("layout/fragment_mine_0".equals(tag)) {
            return new DetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
        }
        case  119: {
          if ("layout/fragment_seller_center_0".equals(tag)) {
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seller_center is invalid. Received: " + tag);
        }
        case  120: {
          if ("layout/fragment_search_img_0".equals(tag)) {
            return new FragmentSearchImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_img is invalid. Received: " + tag);
        }
        case  121: {
          if ("layout/fragment_splash_image_0".equals(tag)) {
            return new FragmentSplashImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_splash_image is invalid. Received: " + tag);
        }
        case  122: {
          if ("layout/fragment_supplier_info_0".equals(tag)) {
            return new SupplierInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplier_info is invalid. Received: " + tag);
        }
        case  123: {
          if ("layout/fragment_supplier_register_0".equals(tag)) {
            return new SupplierRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_supplier_register is invalid. Received: " + tag);
        }
        // Every tag here is "layout/" plus the resource name plus "_0", including the ui_ prefix
        // and _new suffix of this one. Renaming the layout resource means changing this string,
        // the put in localIds and the key in LayoutTagMap together.
        case  124: {
          if ("layout/ui_activity_photography_service_detail_new_0".equals(tag)) {
            return new ActivityPhotographyServiceDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ui_activity_photography_service_detail_new is invalid. Received: " + tag);
        }
        case  125: {
          if ("layout/item_product_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        case  126: {
          if ("layout/dialog_agreement_0".equals(tag)) {
            return new DialogAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_agreement is invalid. Received: " + tag);
        }
        case  127: {
          if ("layout/dialog_countdown_0".equals(tag)) {
            return new DialogCountdownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_countdown is invalid. Received: " + tag);
        }
        case  128: {
          if ("layout/dialog_info_0".equals(tag)) {
            return new InfoDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_info is invalid. Received: " + tag);
        }
        case  129: {
          if ("layout/dialog_message_0".equals(tag)) {
            return new MessageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_message is invalid. Received: " + tag);
        }
        case  130: {
          if ("layout/dialog_operational_hours_0".equals(tag)) {
            return new OperationalHoursBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_operational_hours is invalid. Received: " + tag);
        }
        case  131: {
          if ("layout/top_snack_bar_0".equals(tag)) {
            return new TopSnackBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for top_snack_bar is invalid. Received: " + tag);
        }
        case  132: {
          if ("layout/home_search_view_0".equals(tag)) {
            return new HomeSearchViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_search_view is invalid. Received: " + tag);
        }
        case  133: {
          if ("layout/home_banner_view_0".equals(tag)) {
            return new HomeBannerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_banner_view is invalid. Received: " + tag);
        }
        case  134: {
          if ("layout/home_function_view_0".equals(tag)) {
            return new HomeFunctionViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_function_view is invalid. Received: " + tag);
        }
        case  135: {
          if ("layout/home_notice_view_0".equals(tag)) {
            return new HomeNoticeViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_notice_view is invalid. Received: " + tag);
        }
        // Cases 136 to 138 serve the include_ layouts; each binding built here is a standalone
        // object, and nothing in this method links it to the binding of any enclosing layout.
        case  136: {
          if ("layout/include_toolbar_0".equals(tag)) {
            return new IncludeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_toolbar is invalid. Received: " + tag);
        }
        case  137: {
          if ("layout/include_action_bar_0".equals(tag)) {
            return new BindingHelperImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_action_bar is invalid. Received: " + tag);
        }
        // Last label in the switch and the highest index localIds stores, so no index above 138
        // can come from the table.
        case  138: {
          if ("layout/include_title_bar_0".equals(tag)) {
            return new IncludeTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for include_title_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is unknown to localIds, with the tag never read, or when its index has
    // no case label; matched tags return inside the switch and mismatched ones throw, so neither
    // gets here.
    return null;
  }

  /**
   * Array form for a layout given as several root views. It reads the tag only from the first
   * element and returns null on every path that does not throw, so no binding is built from an
   * array here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Checked before views[0] is read, so a null or empty array returns null rather than throwing;
    // a null first element is not checked and would throw NullPointerException at getTag.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view form: an id absent from localIds gives 0 and skips the tag
    // check entirely.
    int localizedLayoutId = localIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // Only a missing tag on the first view is reported; later elements are never read, and a
      // present tag is not compared with any expected string.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Whether the id is known or not, a call whose first view has a tag ends here with null.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag string to the layout resource id, using 0 for not found,
   * the same sentinel localIds.get gives for an absent key.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the map access keeps a null tag from initializing LayoutTagMap; the answer,
    // 0, is the same one an unknown tag gets.
    if (tag == null) {
      return 0;
    }
    // The first call here loads LayoutTagMap and runs its puts. Matches are exact:
    // "layout/activity_main_0" is found, but "layout/activity_main" and "layout/activity_main_1"
    // both give 0.
    Integer tmpVal = LayoutTagMap.tagToLayoutId.get(tag);
    // The map stores boxed Integers, so the null check has to come before unboxing; without it an
    // unknown tag would throw NullPointerException. Example: "layout/dialog_info_0" returns
    // LayoutIds.dialog_info, while "layout/dialog_info" returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a BR id to its field name as a String, or to null when the id is not listed.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup and fills sKeys; SparseArray.get returns null for
    // an id not put there, so any id other than the three listed gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    // The null for an unknown id is returned as is; no exception is raised here.
    return tmpVal;
  }

  /**
   * BR ids and their names: top_snack_bar's two variables.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 3 equals the number of puts, so the backing arrays do not grow. Keys are the
     * int values of the BR fields; if two of those fields held the same value, the later put would
     * replace the earlier name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // _all is listed alongside the named variables, so convertBrIdToString(BR._all) returns
      // "_all" rather than null.
      sKeys.put(BR._all, "_all");
      sKeys.put(BR.backgroundColor, "backgroundColor");
      // Each name is written to match its BR field exactly, so convertBrIdToString(BR.textColor)
      // returns "textColor".
      sKeys.put(BR.textColor, "textColor");
    }
  }

  /**
   * Returns the other mappers used alongside this one. No library module of the app has binding
   * layouts, so the list is empty.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, so a caller that adds to the result does not change what
    // later calls return; capacity 0 because nothing is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Nested holder for the tag map: its static block runs only on the first read of tagToLayoutId,
   * and getLayoutId is the only reader, so getDataBinder and convertBrIdToString never trigger the
   * 137 puts.
   */
  private static class LayoutTagMap {

    /**
     * A capacity of 137 rounds up to a table of 256 buckets. With the default load factor of 0.75
     * the threshold is 192, so none of the 137 puts resizes the table.
     */
    final static HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(137);

    static {
    
      // Each key is a tag string checked in getDataBinder and each value is the LayoutIds constant
      // that localIds keys for the same layout. Example: "layout/activity_account_close_apply_0"
      // gives LayoutIds.activity_account_close_apply, which localIds maps to 1, whose case builds
      // ActionBinding.
      tagToLayoutId.put("layout/activity_account_close_apply_0", LayoutIds.activity_account_close_apply);
    
      tagToLayoutId.put("layout/activity_account_close_reason_0", LayoutIds.activity_account_close_reason);
    
      tagToLayoutId.put("layout/activity_account_close_verify_0", LayoutIds.activity_account_close_verify);
    
      tagToLayoutId.put("layout/activity_camera_0", LayoutIds.activity_camera);
    
      tagToLayoutId.put("layout/activity_camera_result_0", LayoutIds.activity_camera_result);
    
      tagToLayoutId.put("layout/activity_camera_search_0", LayoutIds.activity_camera_search);
    
      tagToLayoutId.put("layout/activity_daifa_detail_0", LayoutIds.activity_daifa_detail);
    
      tagToLayoutId.put("layout/activity_daifa_list_0", LayoutIds.activity_daifa_list);
    
      tagToLayoutId.put("layout/activity_fast_publish_0", LayoutIds.activity_fast_publish);
    
      tagToLayoutId.put("layout/activity_feedback_0", LayoutIds.activity_feedback);
    
      tagToLayoutId.put("layout/activity_guide_0", LayoutIds.activity_guide);
    
      tagToLayoutId.put("layout/activity_image_browse_0", LayoutIds.activity_image_browse);
    
      tagToLayoutId.put("layout/activity_information_0", LayoutIds.activity_information);
    
      tagToLayoutId.put("layout/activity_information_detail_0", LayoutIds.activity_information_detail);
    
      tagToLayoutId.put("layout/activity_login_0", LayoutIds.activity_login);
    
      tagToLayoutId.put("layout/activity_login_device_manage_0", LayoutIds.activity_login_device_manage);
    
      tagToLayoutId.put("layout/activity_login_device_verify_0", LayoutIds.activity_login_device_verify);
    
      tagToLayoutId.put("layout/activity_login_platform_0", LayoutIds.activity_login_platform);
    
      tagToLayoutId.put("layout/activity_login_platform_account_type_0", LayoutIds.activity_login_platform_account_type);
    
      // Keys are compared with String.equals after a hash match, so letter case matters:
      // "layout/Activity_main_0" is not found and getLayoutId returns 0.
      tagToLayoutId.put("layout/activity_main_0", LayoutIds.activity_main);
    
      tagToLayoutId.put("layout/activity_merchant_active_seller_0", LayoutIds.activity_merchant_active_seller);
    
      tagToLayoutId.put("layout/activity_merchant_detail_0", LayoutIds.activity_merchant_detail);
    
      tagToLayoutId.put("layout/activity_merchant_product_list_0", LayoutIds.activity_merchant_product_list);
    
      tagToLayoutId.put("layout/activity_merchant_product_search_0", LayoutIds.activity_merchant_product_search);
    
      tagToLayoutId.put("layout/activity_merchant_profile_0", LayoutIds.activity_merchant_profile);
    
      tagToLayoutId.put("layout/activity_merchant_search_0", LayoutIds.activity_merchant_search);
    
      tagToLayoutId.put("layout/activity_message_list_0", LayoutIds.activity_message_list);
    
      tagToLayoutId.put("layout/activity_my_follow_merchant_list_0", LayoutIds.activity_my_follow_merchant_list);
    
      tagToLayoutId.put("layout/activity_my_follow_product_list_0", LayoutIds.activity_my_follow_product_list);
    
      tagToLayoutId.put("layout/activity_myprofile_0", LayoutIds.activity_myprofile);
    
      // A repeated key would replace its earlier value; every key string here is different, so
      // each tag maps to exactly one layout id.
      tagToLayoutId.put("layout/activity_myprofile_modify_0", LayoutIds.activity_myprofile_modify);
    
      tagToLayoutId.put("layout/activity_mysetting_bind_mobile1_0", LayoutIds.activity_mysetting_bind_mobile1);
    
      tagToLayoutId.put("layout/activity_mysetting_bind_mobile2_0", LayoutIds.activity_mysetting_bind_mobile2);
    
      tagToLayoutId.put("layout/activity_mysetting_bind_mobile3_0", LayoutIds.activity_mysetting_bind_mobile3);
    
      tagToLayoutId.put("layout/activity_notice_manage_0", LayoutIds.activity_notice_manage);
    
      tagToLayoutId.put("layout/activity_password_forget_account_0", LayoutIds.activity_password_forget_account);
    
      tagToLayoutId.put("layout/activity_password_forget_modify_0", LayoutIds.activity_password_forget_modify);
    
      tagToLayoutId.put("layout/activity_password_forget_verify_0", LayoutIds.activity_password_forget_verify);
    
      tagToLayoutId.put("layout/activity_password_modify_0", LayoutIds.activity_password_modify);
    
      tagToLayoutId.put("layout/activity_password_modify_verify_0", LayoutIds.activity_password_modify_verify);
    
      tagToLayoutId.put("layout/activity_phone_info_0", LayoutIds.activity_phone_info);
    
      tagToLayoutId.put("layout/activity_photography_detail_0", LayoutIds.activity_photography_detail);
    
      tagToLayoutId.put("layout/activity_photography_list_0", LayoutIds.activity_photography_list);
    
      tagToLayoutId.put("layout/activity_photography_service_0", LayoutIds.activity_photography_service);
    
      tagToLayoutId.put("layout/activity_platform_sdk_0", LayoutIds.activity_platform_sdk);
    
      tagToLayoutId.put("layout/activity_product_complaint_error_0", LayoutIds.activity_product_complaint_error);
    
      tagToLayoutId.put("layout/activity_product_detail_0", LayoutIds.activity_product_detail);
    
      tagToLayoutId.put("layout/activity_product_list_0", LayoutIds.activity_product_list);
    
      // The values are read from LayoutIds when this block runs, at class initialization, not when
      // getLayoutId is called; the map keeps whatever those fields held at that moment.
      tagToLayoutId.put("layout/activity_product_publish_wechat_moments_0", LayoutIds.activity_product_publish_wechat_moments);
    
      tagToLayoutId.put("layout/activity_recyclerview_0", LayoutIds.activity_recyclerview);
    
      tagToLayoutId.put("layout/activity_register_0", LayoutIds.activity_register);
    
      tagToLayoutId.put("layout/activity_search_0", LayoutIds.activity_search);
    
      tagToLayoutId.put("layout/activity_search_mult_0", LayoutIds.activity_search_mult);
    
      tagToLayoutId.put("layout/activity_setting_0", LayoutIds.activity_setting);
    
      tagToLayoutId.put("layout/activity_splash_0", LayoutIds.activity_splash);
    
      tagToLayoutId.put("layout/activity_web_content_0", LayoutIds.activity_web_content);
    
      tagToLayoutId.put("layout/activity_webview_0", LayoutIds.activity_webview);
    
      tagToLayoutId.put("layout/adapter_active_seller_bind_0", LayoutIds.adapter_active_seller_bind);
    
      tagToLayoutId.put("layout/adapter_complaint_error_type_0", LayoutIds.adapter_complaint_error_type);
    
      tagToLayoutId.put("layout/adapter_daifa_item_0", LayoutIds.adapter_daifa_item);
    
      tagToLayoutId.put("layout/adapter_download_log_0", LayoutIds.adapter_download_log);
    
      tagToLayoutId.put("layout/adapter_fast_publish_account_item_0", LayoutIds.adapter_fast_publish_account_item);
    
      tagToLayoutId.put("layout/adapter_fast_publish_shop_item_0", LayoutIds.adapter_fast_publish_shop_item);
    
      tagToLayoutId.put("layout/adapter_follow_merchant_item_bind_0", LayoutIds.adapter_follow_merchant_item_bind);
    
      tagToLayoutId.put("layout/adapter_follow_product_item_bind_0", LayoutIds.adapter_follow_product_item_bind);
    
      tagToLayoutId.put("layout/adapter_image_browse_item_bind_0", LayoutIds.adapter_image_browse_item_bind);
    
      tagToLayoutId.put("layout/adapter_information_item_bind_0", LayoutIds.adapter_information_item_bind);
    
      tagToLayoutId.put("layout/adapter_kucun_skus_item_0", LayoutIds.adapter_kucun_skus_item);
    
      tagToLayoutId.put("layout/adapter_market_personnel_0", LayoutIds.adapter_market_personnel);
    
      tagToLayoutId.put("layout/adapter_merchant_item_bind_0", LayoutIds.adapter_merchant_item_bind);
    
      tagToLayoutId.put("layout/adapter_message_item_0", LayoutIds.adapter_message_item);
    
      tagToLayoutId.put("layout/adapter_my_browse_product_bind_0", LayoutIds.adapter_my_browse_product_bind);
    
      tagToLayoutId.put("layout/adapter_notice_item_0", LayoutIds.adapter_notice_item);
    
      tagToLayoutId.put("layout/adapter_photography_item_0", LayoutIds.adapter_photography_item);
    
      tagToLayoutId.put("layout/adapter_photography_service_item_0", LayoutIds.adapter_photography_service_item);
    
      tagToLayoutId.put("layout/adapter_product_images_0", LayoutIds.adapter_product_images);
    
      tagToLayoutId.put("layout/adapter_product_manage_item_0", LayoutIds.adapter_product_manage_item);
    
      tagToLayoutId.put("layout/adapter_product_param_item_0", LayoutIds.adapter_product_param_item);
    
      tagToLayoutId.put("layout/adapter_publish_wechat_moments_item_0", LayoutIds.adapter_publish_wechat_moments_item);
    
      tagToLayoutId.put("layout/adapter_search_history_home_item_bind_0", LayoutIds.adapter_search_history_home_item_bind);
    
      tagToLayoutId.put("layout/adapter_search_keyword_0", LayoutIds.adapter_search_keyword);
    
      tagToLayoutId.put("layout/adapter_search_suggest_item_0", LayoutIds.adapter_search_suggest_item);
    
      tagToLayoutId.put("layout/adapter_timage_item_0", LayoutIds.adapter_timage_item);
    
      tagToLayoutId.put("layout/base_pull_list_fragment_0", LayoutIds.base_pull_list_fragment);
    
      tagToLayoutId.put("layout/base_webview_activity_0", LayoutIds.base_webview_activity);
    
      tagToLayoutId.put("layout/dialog_merchant_share_0", LayoutIds.dialog_merchant_share);
    
      tagToLayoutId.put("layout/dialog_update_0", LayoutIds.dialog_update);
    
      tagToLayoutId.put("layout/fragment_guide_0", LayoutIds.fragment_guide);
    
      tagToLayoutId.put("layout/fragment_home_0", LayoutIds.fragment_home);
    
      tagToLayoutId.put("layout/fragment_information_list_0", LayoutIds.fragment_information_list);
    
      tagToLayoutId.put("layout/fragment_login_0", LayoutIds.fragment_login);
    
      tagToLayoutId.put("layout/fragment_login_platform_bind_0", LayoutIds.fragment_login_platform_bind);
    
      tagToLayoutId.put("layout/fragment_login_platform_new_0", LayoutIds.fragment_login_platform_new);
    
      // fragment_merchant's tag maps to LayoutIds.fragment_merchant, index 94, whose case builds
      // the fully qualified databinding.MerchantListBindingImpl rather than the imported class of
      // the same simple name.
      tagToLayoutId.put("layout/fragment_merchant_0", LayoutIds.fragment_merchant);
    
      tagToLayoutId.put("layout/fragment_merchant_product_list_0", LayoutIds.fragment_merchant_product_list);
    
      tagToLayoutId.put("layout/fragment_merchant_profile_0", LayoutIds.fragment_merchant_profile);
    
      tagToLayoutId.put("layout/fragment_new_0", LayoutIds.fragment_new);
    
      tagToLayoutId.put("layout/fragment_personal_center_0", LayoutIds.fragment_personal_center);
    
      tagToLayoutId.put("layout/fragment_personal_center_cj_0", LayoutIds.fragment_personal_center_cj);
    
      tagToLayoutId.put("layout/fragment_personal_center_mj_0", LayoutIds.fragment_personal_center_mj);
    
      tagToLayoutId.put("layout/fragment_photography_intro_0", LayoutIds.fragment_photography_intro);
    
      tagToLayoutId.put("layout/fragment_product_0", LayoutIds.fragment_product);
    
      tagToLayoutId.put("layout/fragment_product_manage_list_0", LayoutIds.fragment_product_manage_list);
    
      tagToLayoutId.put("layout/fragment_seller_profile_0", LayoutIds.fragment_seller_profile);
    
      tagToLayoutId.put("layout/fragment_supplier_profile_0", LayoutIds.fragment_supplier_profile);
    
      tagToLayoutId.put("layout/indentity_auth_activity_0", LayoutIds.indentity_auth_activity);
    
      tagToLayoutId.put("layout/indentity_auth_all_activity_0", LayoutIds.indentity_auth_all_activity);
    
      tagToLayoutId.put("layout/indentity_license_auth_activity_0", LayoutIds.indentity_license_auth_activity);
    
      tagToLayoutId.put("layout/layout_home_adv_item_bind_0", LayoutIds.layout_home_adv_item_bind);
    
      tagToLayoutId.put("layout/layout_home_banner_item_bind_0", LayoutIds.layout_home_banner_item_bind);
    
      tagToLayoutId.put("layout/layout_home_keyword_bind_0", LayoutIds.layout_home_keyword_bind);
    
      tagToLayoutId.put("layout/layout_home_product_item_bind_0", LayoutIds.layout_home_product_item_bind);
    
      tagToLayoutId.put("layout/layout_home_qzrs_item_bind_0", LayoutIds.layout_home_qzrs_item_bind);
    
      tagToLayoutId.put("layout/merchant_indentity_auth_activity_0", LayoutIds.merchant_indentity_auth_activity);
    
      // qrcode_activity ends the alphabetical run; the entries after it follow the same order as
      // indices 117 to 138 in localIds, so the two lists line up entry by entry.
      tagToLayoutId.put("layout/qrcode_activity_0", LayoutIds.qrcode_activity);
    
      // The keys are the same 137 as in localIds. A key missing here makes getLayoutId return 0
      // for a tag that getDataBinder would still accept.
      tagToLayoutId.put("layout/view_count_header_bind_0", LayoutIds.view_count_header_bind);
      // Map entries carry no index; the order of these puts does not affect lookups, only the key
      // strings and the LayoutIds values do.
      tagToLayoutId.put("layout/fragment_mine_0", LayoutIds.fragment_mine);
      tagToLayoutId.put("layout/fragment_seller_center_0", LayoutIds.fragment_seller_center);
      tagToLayoutId.put("layout/fragment_search_img_0", LayoutIds.fragment_search_img);
      tagToLayoutId.put("layout/fragment_splash_image_0", LayoutIds.fragment_splash_image);
      tagToLayoutId.put("layout/fragment_supplier_info_0", LayoutIds.fragment_supplier_info);
      tagToLayoutId.put("layout/fragment_supplier_register_0", LayoutIds.fragment_supplier_register);
      tagToLayoutId.put("layout/ui_activity_photography_service_detail_new_0", LayoutIds.ui_activity_photography_service_detail_new);
      tagToLayoutId.put("layout/item_product_0", LayoutIds.item_product);
      tagToLayoutId.put("layout/dialog_agreement_0", LayoutIds.dialog_agreement);
      tagToLayoutId.put("layout/dialog_countdown_0", LayoutIds.dialog_countdown);
      tagToLayoutId.put("layout/dialog_info_0", LayoutIds.dialog_info);
      tagToLayoutId.put("layout/dialog_message_0", LayoutIds.dialog_message);
      tagToLayoutId.put("layout/dialog_operational_hours_0", LayoutIds.dialog_operational_hours);
      // A lookup of "layout/top_snack_bar_0" returns LayoutIds.top_snack_bar, which localIds maps
      // to 131, whose case builds TopSnackBarBindingImpl from the databinding package.
      tagToLayoutId.put("layout/top_snack_bar_0", LayoutIds.top_snack_bar);
      tagToLayoutId.put("layout/home_search_view_0", LayoutIds.home_search_view);
      tagToLayoutId.put("layout/home_banner_view_0", LayoutIds.home_banner_view);
      tagToLayoutId.put("layout/home_function_view_0", LayoutIds.home_function_view);
      tagToLayoutId.put("layout/home_notice_view_0", LayoutIds.home_notice_view);
      // The three include_ tags close the map; include_action_bar's entry leads to index 137 and
      // BindingHelperImpl, include_title_bar's to 138 and IncludeTitleBindingImpl.
      tagToLayoutId.put("layout/include_toolbar_0", LayoutIds.include_toolbar);
      tagToLayoutId.put("layout/include_action_bar_0", LayoutIds.include_action_bar);
      // After this put the static block ends and tagToLayoutId is only read from then on, by
      // getLayoutId alone.
      tagToLayoutId.put("layout/include_title_bar_0", LayoutIds.include_title_bar);
    
    }
  }
}
