/*
 * Central static router that turns in-app requests, scheme URIs, redirect records and adverts into
 * Activity launches, dialogs or external-app intents. Most entry points build an explicit Intent
 * with string extras that the target screen reads. The URI paths converge on openUri, openLink and
 * openH5Url: openH5Url sends the URL through ApiSigner before loading it in WebViewActivity, while
 * openLink loads it unchanged. The only shared mutable state is the loginRedirecting flag, which
 * keeps repeated openLogin calls from stacking login screens until resetLoginGuard is called.
 */
package app.navigation;

import app.filter.UserManager;

import app.util.ToastUtils;

import app.dialog.ShareDialog2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.qualedex.application.K3Application;
import com.qualedex.application.map.MapAddress;
import com.qualedex.application.model.Advert;
import com.qualedex.application.model.Daifa;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Photography;
import com.qualedex.application.ui.common.ImageBrowseActivity;
import com.qualedex.application.ui.daifa.DaifaDetailActivity;
import com.qualedex.application.ui.daifa.DaifaListActivity;
import com.qualedex.application.ui.information.InformationDetailActivity;
import com.qualedex.application.ui.login.LoginActivity;
import com.qualedex.application.ui.login.RegisterActivity;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.merchant.MerchantDetailActivity;
import com.qualedex.application.ui.message.MessageManageActivity;
import com.qualedex.application.ui.photography.PhotographyDetailActivity;
import com.qualedex.application.ui.photography.PhotographyListActivity;
import com.qualedex.application.ui.photography.PhotographyServiceDetailActivity;
import com.qualedex.application.ui.product.ProductDetailActivity;
import com.qualedex.application.ui.product.ProductListActivity;
import com.qualedex.application.ui.search.SearchActivity;
import com.qualedex.application.ui.search.SearchMultResultActivity;
import com.qualedex.application.ui.setting.PlatformSDKActivity;
import com.qualedex.application.ui.splash.GuideActivity;
import com.qualedex.application.ui.user.IdentityAuthActivity;
import com.qualedex.application.ui.user.PasswordModifyVerifyActivity;
import com.qualedex.application.ui.webview.WebViewActivity;
import com.qualedex.application.ui.webview.WebViewContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.ExternalLaunchTracker;

import app.config.AppConfig;
import app.config.DeepLinks;
import app.config.StringIds;

import app.helper.Analytics;
import app.helper.AppInstallChecker;

import com.qualedex.application.web.WebUrls;

import app.api.ApiSigner;

import app.dialog.ActionSheetDialog;

import app.viewmodel.EventDispatcher;

import app.util.DeviceIdHelper;

import app.util.Logger;

/**
 *
 *AppNavigator导航控制器
 */
public class AppNavigator {

    /**
     * Read and written only while holding the AppNavigator.class monitor, both in
     * acquireLoginGuard and in the static synchronized resetLoginGuard, so the check-and-set is
     * atomic across threads.
     */
    private static boolean loginRedirecting = false;//登录流程

    /**
     * 设置&清除&重置loginRedirecting
     * 防止多次跳转
     */
    private static boolean acquireLoginGuard() {
        // Test-and-set under the class lock: the first caller gets true and sets the flag; every
        // later caller gets false until resetLoginGuard clears it.
        synchronized (AppNavigator.class) {
            if (loginRedirecting) {
                return false;
            } else {
                loginRedirecting = true;
                return true;
            }
        }
    }

    /**
     * A static synchronized method locks AppNavigator.class, the same monitor acquireLoginGuard
     * uses, so a reset cannot interleave with a check-and-set.
     */
    public synchronized static void resetLoginGuard() {
        loginRedirecting = false;
    }

    /**
     * 启动&启动主界面并显示指南
     *
     * @param context
     */
    public static void startMainWithGuide(Context context) {
        Intent startMain = new Intent(context, MainActivity.class);
        Intent guideIntent = new Intent(context, GuideActivity.class);
        // startActivities puts the last Intent on top, so the guide appears above MainActivity and
        // backing out of the guide lands on the main screen.
        context.startActivities(new Intent[]{startMain, guideIntent});
    }

    /**
     * 显示&启动网络视图图片视图
     *
     * @param context
     * @param uriList
     * @param defaultIndex
     */
    public static void openImageBrowser(Context context, ArrayList<String> uriList,
                                        int defaultIndex) {
        // Download is enabled by default here; callers who need it off use
        // openImageBrowserWithDownload directly.
        openImageBrowserWithDownload(context, uriList, defaultIndex, true);
    }

    /**
     * 启动网络视图图像视图
     *
     * @param context
     * @param uriList
     * @param defaultIndex
     * @param isDownloadEnable
     */
    public static void openImageBrowserWithDownload(Context context,
                                                    ArrayList<String> uriList, int defaultIndex, boolean isDownloadEnable) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // The image browser reads these three keys; "image_selected_index" picks the first image
        // shown, for example 2 opens on the third URL.
        intent.putExtra("image_selected_index", defaultIndex);
        intent.putExtra("image_download_enable", isDownloadEnable);
        intent.putStringArrayListExtra("image_urls", uriList);
        context.startActivity(intent);
    }

    /**
     * 打开信息详情
     *
     * @param context
     * @param publicId
     */
    public static void openInformationDetail(Context context, String publicId) {
        Intent intent = new Intent(context, InformationDetailActivity.class);
        intent.putExtra("information_id", publicId);
        context.startActivity(intent);
    }

    /**
     * 打开Home
     *
     * @param context
     */
    public static void openHome(Context context) {
        // Tab index 0 is the home tab; openUri also uses 1 for today's products and 3 for the
        // merchant list.
        openMainTab(context, 0);
    }

    /**
     * 显示&打开Tab
     *
     * @param context
     * @param index
     */
    public static void openMainTab(Context context, int index) {
        Intent intent = new Intent(context, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one, so that
        // instance receives the new "index" extra.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 显示/打开商家地图/
     *
     * @param context
     * @param merchant
     */
    public static void openMerchantMap(Context context, Merchant merchant) {
        // An index of -1 never passes the range check in showMerchantAddresses, so every address
        // is listed.
        showMerchantAddresses(context, merchant, -1);
    }

    /**
     * 显示商家地址
     *
     * @param context
     * @param merchant
     * @param locationIndex
     */
    public static void showMerchantAddresses(Context context, Merchant merchant, int locationIndex) {
        List<MapAddress> listData = merchant.getAddress();
        // With a null or empty address list the method only shows a toast, and no dialog or image
        // browser opens.
        if (listData == null || listData.isEmpty()) {
            ToastUtils.show("地址为空");
            return;
        }
        // An in-range index narrows the list to one address; any other value keeps the full list.
        // With three addresses, index 1 shows only the second, and index 5 shows all three.
        if (locationIndex >= 0 && listData.size() > locationIndex) {
            List<MapAddress> filterData = new ArrayList<>();
            filterData.add(listData.get(locationIndex));
            listData = filterData;
        }
        AddressDialog dialog = new AddressDialog(context);
        dialog.addAddresses(listData, new AddressDialog.OnAddressSelectListener() {
            @Override
            public void onAddressSelected(MapAddress address) {
                // The selected address is passed on with the merchant's location id;
                // openMapAddress decides between the clipboard and the mini program.
                openMapAddress(context, merchant.getLocation_id(), address);
            }
        });

        List<String> urls = merchant.storePicUrls();
        if (urls != null && !urls.isEmpty()) {
            ArrayList<String> uriList = new ArrayList<>(urls);
            // The store pictures open only after the address dialog is dismissed, always starting
            // at the first picture; if there are no pictures, dismissing does nothing extra.
            dialog.setDismissAction(() -> openImageBrowserDefault(context, uriList));
        }
        dialog.show();
    }

    /**
     * 打开商家MerchantDetail 第三方App
     *
     * @param context
     * @param merchant
     */
    public static void openMerchant(Context context, Merchant merchant) {
        if (merchant == null) {
            return;
        }
        // An empty third_app value means the merchant has no external target, so its detail screen
        // opens by uid; otherwise the value is treated as a URI and routed through openUriString.
        if (TextUtils.isEmpty(merchant.getThird_app())) {
            Intent intent = new Intent(context, MerchantDetailActivity.class);
            intent.putExtra("id", merchant.getUid());
            context.startActivity(intent);
        } else {
            openUriString(context, merchant.getThird_app());
        }
    }

    /**
     * 根据商家ID打开商家
     *
     * @param merchantId
     */
    public static void openMerchantById(Context context, String merchantId) {
        // Null or empty ids are ignored silently, which lets openUri and the dispatchers pass
        // query parameters straight through.
        if (TextUtils.isEmpty(merchantId)) {
            return;
        }
        Intent intent = new Intent(context, MerchantDetailActivity.class);
        intent.putExtra("id", merchantId);
        context.startActivity(intent);
    }

    /**
     * 打开Messages
     *
     * @param context
     */
    public static void openMessages(Context context) {
        // Messages require a user id; without one the login flow opens, subject to the login
        // guard.
        if (K3Application.getInstance().getUserManager().hasUserId()) {
            context.startActivity(new Intent(context, MessageManageActivity.class));
        } else {
            openLogin(context);
        }
    }

    /**
     * 打开H5App
     *
     * @param context
     * @param uriStr
     */
    public static void openH5Url(Context context, String uriStr) {
        openH5WithParams(context, uriStr, null);
    }

    public static void openH5WithParams(Context context, String uriStr, HashMap<String, String> params) {
        // The refresh flag is false here, so the signer receives false for plain H5 opens.
        openUrlWithParams(context, uriStr, params, false);
    }

    public static void openUrlWithParams(Context context, String uriStr, HashMap<String, String> params, boolean refresh) {
        // The refresh flag reaches only the signer; the signed URL is then opened through
        // openLink, which always loads the web page with refresh off.
        String extraUrl = buildSignedUrl(uriStr, params, refresh);
        openLink(context, extraUrl);
    }

    /**
     * 打开更改密码
     *
     * @param context
     */
    public static void openPasswordModify(Context context) {
        UserManager userManager = K3Application.getInstance().getUserManager();
        // Without a user id this does nothing; the verify screen needs the stored username and
        // mobile.
        if (userManager.hasUserId()) {
            Intent intent = new Intent(context, PasswordModifyVerifyActivity.class);
            intent.putExtra("username", userManager.getUser().getUsername());
            intent.putExtra("mobile", userManager.getUser().getMobile());
            context.startActivity(intent);
        }
    }

    /**
     * 打开摄影宝
     *
     * @param context
     */
    public static void openPhotographyList(Context context) {
        context.startActivity(new Intent(context, PhotographyListActivity.class));
    }

    /**
     * 根据摄影宝ID打开摄影宝详情
     *
     * @param context
     * @param photographyId
     */
    public static void openPhotographyDetail(Context context, String photographyId) {
        Intent intent = new Intent(context, PhotographyDetailActivity.class);
        intent.putExtra("id", photographyId);
        context.startActivity(intent);
    }

    /**
     * 根据摄影ID打开摄影服务
     *
     * @param context
     * @param photography
     * @param photographyServiceId
     */
    public static void openPhotographyService(Context context, Photography photography,
                                              String photographyServiceId) {
        Intent intent = new Intent(context, PhotographyServiceDetailActivity.class);
        // The Photography object is attached only when given; scheme and dispatch callers pass
        // null, and the screen then has only the service id.
        if (photography != null) {
            intent.putExtra("photography", photography);
        }
        intent.putExtra("PHOTOGRAPHY_SERVICE_ID",
                photographyServiceId);
        context.startActivity(intent);
    }

    /**
     * 打开平台
     *
     * @param context
     */
    public static void openPlatformSdk(Context context) {
        context.startActivity(new Intent(context, PlatformSDKActivity.class));
    }

    /**
     * 根据产品ID打开产品详情
     *
     * @param productId
     */
    public static void openProductDetail(Context context, String productId) {
        // Empty ids do nothing, so openUri and dispatch calls with a missing "id" parameter open
        // no screen.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("product_id", productId);
        context.startActivity(intent);
    }

    public static void openProductList(Context context, String title, String cat) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", cat);
        context.startActivity(intent);
    }

    /**
     * Same extras as openProductList plus "p_cate", which tells ProductListActivity whether the
     * keyword is a category.
     */
    public static void openProductListByCategory(Context context, String title, String cat, boolean byCategory) {
        Intent intent = new Intent(context, ProductListActivity.class);
        intent.putExtra("p_title", title);
        intent.putExtra("p_keyword", cat);
        intent.putExtra("p_cate", byCategory);
        context.startActivity(intent);
    }

    /**
     * 根据类型打开产品搜索
     *
     * @param type
     * @param cat
     */
    public static void openSearch(Context context, int type, String cat) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("s_keyword", cat);
        intent.putExtra("s_type", type);
        context.startActivity(intent);
    }

    /**
     * 打开搜索结果
     */
    public static void openSearchResults(Context context, String keyword) {
        Intent intent = new Intent(context, SearchMultResultActivity.class);
        intent.putExtra("p_keyword", keyword);
        context.startActivity(intent);
    }

    /**
     * 打开登录
     *
     * @param context
     */
    public static void openLogin(Context context) {
        // Returning early when already on the login screen avoids stacking a second copy; this
        // check runs before the guard, so it leaves the flag untouched.
        if (context instanceof LoginActivity) {
            return;
        }
        // If a login launch is already in progress the call is dropped; the flag stays set after a
        // successful launch until something calls resetLoginGuard.
        if (!acquireLoginGuard()) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity to the front and removes the
        // screens above it instead of creating another instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (RuntimeException ex) {
            // A failed launch clears the guard before rethrowing, so a later login attempt is not
            // blocked forever.
            resetLoginGuard();
            throw ex;
        }
    }

    /**
     * 打开登录，带跳转
     *
     * @param context
     * @param redirect_url
     */
    public static void openLoginWithRedirect(Context context, String redirect_url) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The redirect URL rides as the Intent data, where LoginActivity can read it after a
        // successful login.
        intent.setData(Uri.parse(redirect_url));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 打开注册界面
     *
     * @param context
     * @param verifyMode
     */
    public static void openRegister(Context context, int verifyMode) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("user_type", verifyMode);
        context.startActivity(intent);
    }

    /**
     * 返回&打开首页
     *
     * @param context
     */
    public static void returnHome(Context context) {
        openHome(context);
    }

    /**
     * 打开Link
     *
     * @param context
     * @param url
     */
    public static void openLink(Context context, String url) {
        // The title is empty, so WebViewActivity shows whatever title it chooses for the page.
        openWebPage(context, "", url);
    }

    /***
     * 打开登录账号的主界面
     *
     * @param context
     */
    public static void openMainLoggedIn(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Same single-top launch as openMainTab, but flagged with "login" true so MainActivity can
        // react to a fresh login.
        intent.putExtra("login", true);
        context.startActivity(intent);
    }

    /**
     * 打开网页
     *
     * @param context
     * @param title
     * @param url
     */
    public static void openWebPage(Context context, String title, String url) {
        openWebPageWithRefresh(context, title, url, false);
    }

    public static void openInExternalBrowser(Context context, String url) {
        // The tracker entry is opened before leaving the app and cancelled only if startActivity
        // throws, so only real launches stay recorded.
        ExternalLaunchTracker.Reason trackId = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.EXTERNAL_APP);
        try {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            ExternalLaunchTracker.cancel(trackId);
            e.printStackTrace();
        }
    }

    public static void openWebPageWithRefresh(Context context, String title, String url, boolean allowRefresh) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // "refresh" is the only thing separating this from openWebPage, which always passes false.
        intent.putExtra("refresh", allowRefresh);
        context.startActivity(intent);
    }

    public static String buildUrl(String url, HashMap<String, String> params) {
        // Delegates to ApiSigner.signUrl, a different signer method from the one buildSignedUrl
        // uses.
        return ApiSigner.signUrl(url, params);
    }

    public static void openWebContent(Context context, String title, String content) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * 返回签过名的Url
     *
     * @param uri
     * @param params
     * @param isCompleted
     */
    public static String buildSignedUrl(String uri, HashMap<String, String> params, boolean isCompleted) {
        // Used by openUrlWithParams; isCompleted is passed through unchanged, and
        // openSellerOrSupplier is the caller that passes true.
        return ApiSigner.signRequestUrl(uri, params, isCompleted);
    }

    /**
     * 关闭Activity
     *
     * @param context
     */
    public static void finishActivity(Activity context) {
        context.finish();
    }

    /**
     * 打开默认图片浏览界面位置为0；
     *
     * @param context
     * @param uriList
     */
    private static void openImageBrowserDefault(Context context,
                                                ArrayList uriList) {
        // The raw ArrayList is forwarded as is, and the browser always starts at index 0.
        openImageBrowser(context, uriList, 0);
    }

    /**
     * 根据Scheme打开对应App
     *
     * @param context
     * @param publicName
     */
    public static void openStoreLink(Context context, String publicName) {
        // The public name is mapped to a scheme through AppConfig before AppInstallChecker tries
        // to launch it.
        String schemeUri = AppConfig.lookupScheme(publicName);
        AppInstallChecker.launchApp(context, schemeUri);
    }

    /**
     * 处理Scheme 跳转链接
     * 有跳转类型（type），数据（data）
     *
     * @param activity
     * @param type
     * @param data
     */
    public static void dispatchAppAction(Activity activity, String type, String data) {
        Logger.log("AppController", "type:" + type + "   data:" + data);
        // Literal-first equals keeps a null type from throwing; it falls through every branch to
        // the final toast.
        if ("product".equals(type)) {
            openProductDetail(activity, data);
        } else if ("supplier".equals(type)) { //商家supplier
            openMerchantById(activity, data);
        } else if ("sheying".equals(type)) {//摄影宝
            openPhotographyDetail(activity, data);
        } else if ("link".equals(type)) { //链接
            openLink(activity, data);
        } else if ("photo".equals(type)) {
            openPhotographyService(activity, null, data);
        } else if ("info".equals(type)) {
            // "info" data is shown as content in WebViewContentActivity, not loaded as a URL.
            openWebContentPage(activity, "扫描结果", data);
        } else if ("login".equals(type)) {
            // The login guard still applies, so an in-progress login launch makes this a no-op.
            if (K3Application.getInstance().getUserManager().hasUserId()) {
                ToastUtils.show("账号已登录");
            } else {
                openLogin(activity);
            }
        } else if ("tel".equals(type)) {
            DeviceIdHelper.callPhone(activity, data);
        } else if ("qq".equals(type)) {
            AppInstallChecker.openQQ(activity, data);
        } else if ("browserRefresh".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // optString returns an empty string for missing keys, so refresh.equals cannot
                // throw; only the exact value "1" enables refresh.
                String refresh = jsonObject.optString("type");
                String url = jsonObject.optString("url");
                if (refresh.equals("1")) {
                    openWebPageWithRefresh(activity, "", url, true);
                } else {
                    openWebPage(activity, "", url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("browserClose".equals(type)) {
            activity.finish();
        } else if ("browser".equals(type)) {
            openInExternalBrowser(activity, data);
        } else if ("taobao".equals(type)) {
            AppInstallChecker.openTaobao(activity, data);
        } else if ("share".equals(type)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                // The resource string is the fallback title; the JSON title, url and img are
                // passed as given, each empty when missing.
                String defaultTitle = activity.getResources().getString(StringIds.shareDialogTitle);
                String title = jsonObject.optString("title");
                String url = jsonObject.optString("url");
                String img = jsonObject.optString("img");
                new ShareDialog2(activity, defaultTitle, title, url, img, null).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("seller_card".equals(type)) {
            activity.startActivity(new Intent(activity, IdentityAuthActivity.class));
        } else if ("h5".equals(type)) {
            // Empty data is ignored. A logged-in user gets the signed H5 page; otherwise the data
            // becomes the redirect URL for the login screen.
            if (!TextUtils.isEmpty(data)) {
                if (K3Application.getInstance().getUserManager().hasUserId()) {
                    openH5Url(activity, data);
                } else {
                    openLoginWithRedirect(activity, data);
                }
            }
        } else {
            ToastUtils.show("type:" + type + "   data:" + data + "无法处理");
        }
    }

    public static void dispatchRedirect(Activity activity, String pt, String third_app,
                                        String link) {

        // Switching on a String throws NullPointerException for a null pt, so callers must pass a
        // non-null type.
        switch (pt) {
            case "supplier":  //商家
                openMerchantById(activity, third_app);
                break;
            case "link": //链接
                // The "link" case calls isEmpty on third_app, so third_app must be non-null here;
                // a non-empty third_app takes precedence over link.
                if (third_app.isEmpty()) {
                    openH5Url(activity, link);
                } else {
                    openH5Url(activity, third_app);
                }
                break;
            case "third_app": //第三方 appScheme
                openUriString(activity, third_app);
                break;
            case "product"://产品
                openProductDetail(activity, third_app);
                break;
            case "sheying"://摄影宝
                openPhotographyList(activity);
                break;
            case "daifa"://代发
                openDaifaList(activity);
                break;
            // For mini programs, third_app carries the program id and link carries the page path.
            case "xcx"://微信小程序
                AppInstallChecker.openMiniProgram(activity, third_app, link);
                break;
            default:
                // Unknown types fall back to third_app as a plain link, or to link with refresh
                // enabled; if both are empty nothing happens.
                if (!TextUtils.isEmpty(third_app)) {
                    openLink(activity, third_app);
                } else if (!TextUtils.isEmpty(link)) {
                    openWebPageWithRefresh(activity, "", link, true);
                }
                break;
        }

    }

    /**
     * 处理跳转链接
     *
     * @param context
     * @param str
     */
    public static void openUriString(Context context, String str) {
        // Uri.parse needs a non-null string; the result is routed by scheme in openUri.
        openUri(context, Uri.parse(str));
    }

    public static void openUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Logger.log("AppController", uri.toString());
        String scheme = uri.getScheme();
        // URIs without a scheme, such as bare relative strings, are dropped without feedback.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        String host = uri.getHost();
        String path = uri.getPath();
        // Only the app's own scheme is routed by host; any other scheme is treated as an external
        // app.
        if (TextUtils.equals(AppConfig.scheme, scheme)) {
            if (TextUtils.isEmpty(host)) {
                return;
            }
            Logger.logFormat("AppController", "host=%s path=%s", host, path);
            // The switch has no default, so an unrecognised host under the app scheme does
            // nothing.
            switch (host) {
                case "home"://首页
                    openHome(context);
                    break;
                case "product": //产品
                    // Paths are matched exactly: "/list" opens the filtered list, "/today" the tab
                    // at index 1, and any other path the detail for the "id" query parameter.
                    if ("/list".equals(path)) {
                        openProductList(context, uri.getQueryParameter("title"), uri.getQueryParameter("cat"));
                    } else if ("/today".equals(path)) {
                        openMainTab(context, 1);
                    } else {
                        openProductDetail(context, uri.getQueryParameter("id"));
                    }
                    break;
                case "merchant": //商家
                    if ("/list".equals(path)) {
                        openMainTab(context, 3);
                    } else {
                        openMerchantById(context, uri.getQueryParameter("id"));
                    }
                    break;
                case "daifa": //代发
                    if ("/list".equals(path)) {
                        openDaifaList(context);
                    } else {
                        openDaifaDetailById(context, uri.getQueryParameter("id"));
                    }
                    break;
                case "sheying": //摄影宝
                    if ("/list".equals(path)) {
                        openPhotographyList(context);
                    } else {
                        openPhotographyDetail(context, uri.getQueryParameter("id"));
                    }
                    break;
                case "jump-h5": //打开H5
                    if (!TextUtils.isEmpty(path)) {
                        // replaceFirst removes only the leading slash, so a path of "/a/b" appends
                        // "a/b" to the web base URL.
                        String url = WebUrls.baseUrl + path.replaceFirst("/", "");
                        if (K3Application.getInstance().getUserManager().hasUserId()) {
                            openH5Url(context, url);
                        } else {
                            // The logged-out case wraps the H5 URL in the DeepLinks.WEBPAGE_URL
                            // format and hands it to login as the redirect.
                            String uriStr = String.format(DeepLinks.WEBPAGE_URL, url);
                            openLoginWithRedirect(context, uriStr);
                        }
                    }
                    break;
                case "webpage": //打开网页
                    String url = uri.getQueryParameter("url");
                    // Empty URLs and URLs on the same scheme and host as WebUrls.baseUrl take the
                    // signed H5 route; any other site opens unsigned through openLink.
                    if (TextUtils.isEmpty(url) || isBaseWebUrl(url)) {
                        openH5Url(context, url);
                    } else {
                        openLink(context, url);
                    }
                    break;
            }
        } else {
            String schemeUri = AppConfig.lookupScheme(scheme);
            // The URI is launched only when the mapped app is installed; otherwise
            // AppInstallChecker is asked to show a download for it.
            if (AppInstallChecker.isAppInstalled(context, schemeUri)) {
                Intent intent;
                ExternalLaunchTracker.Reason trackId = ExternalLaunchTracker.begin(ExternalLaunchTracker.Reason.EXTERNAL_APP);
                try {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (RuntimeException ex) {
                    // Cancelling before the rethrow keeps the tracker from counting a launch that
                    // failed.
                    ExternalLaunchTracker.cancel(trackId);
                    throw ex;
                }
            } else {
                AppInstallChecker.openAppDownload(context, schemeUri);
            }
        }
    }

    private static boolean isBaseWebUrl(String url) {
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(WebUrls.baseUrl);
        // Both host and scheme must match, ignoring case, and a base without host or scheme never
        // matches. A target differing only in letter case counts as the same site; a different
        // scheme on the same host does not.
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme());
    }

    /**
     * 根据Advert 的跳转类型打开
     *
     * @param context
     * @param advert
     */
    public static void openAdvert(Context context, Advert advert) {
        // The analytics event is logged before routing, even when the advert type is unknown.
        Analytics.onEvent(context, "open-click2view");
        String redirectType = advert.getRedirect_type();
        // A null redirect type throws here, since a String switch cannot take null.
        switch (redirectType) {
            case "xcx":
                AppInstallChecker.openMiniProgram(context, advert.getRedirect_value(), advert.getLink());
                break;
            case "product":
                openProductDetail(context, advert.getRedirect_value());
                break;
            case "supplier":
                openMerchantById(context, advert.getRedirect_value());
                break;
            case "sheying":
                openPhotographyDetail(context, advert.getRedirect_value());
                break;
            // "external" and every unrecognised type open redirect_value as a web page titled with
            // the advert's title.
            case "external":
            default:
                openWebPage(context, advert.getTitle(), advert.getRedirect_value());
        }
    }

    public static void openMapAddress(Context context, String location_id, MapAddress address) {
        // A coordinate of exactly 0.0 in either field is treated as no location; the text address
        // is copied to the clipboard instead.
        if (address.getLatitude() == 0.0 || address.getLongitude() == 0.0) {
            ToastUtils.copyToClipboard(address.getAddress());
            ToastUtils.show("地址已复制到剪切板");
        } else {
            // location_id and the interface site are inserted into the mini program path with no
            // encoding.
            String url = String.format("/pages/detail/index?user_id=%s&domain=%s", location_id, AppConfig.interfaceSite);
            AppInstallChecker.openMiniProgram(context, AppConfig.wxMiniProgramId, url);
        }
    }

    /**
     * 跟踪
     */
    public static void enableTracking() {
        // Despite the name, the only effect is broadcasting a login state of true through
        // EventDispatcher.
        EventDispatcher.getInstance().dispatchLoginStateChanged(true);
    }

    /**
     * 不进行跟踪
     */
    public static void disableTracking() {
        // Broadcasts a login state of false; nothing else changes here.
        EventDispatcher.getInstance().dispatchLoginStateChanged(false);
    }

    /**
     * @param productId
     * @param record_id
     */
    public static void updateProductQuantity(String productId, int record_id) {
        // The value is stored before the dispatch, so listeners that react to the productId
        // message read the updated record id.
        K3Application.getInstance().getProductManager().putValue(productId, record_id);
        EventDispatcher.getInstance().dispatchMessage(productId);
    }

    /**
     * 刷新用户信息
     */
    public static void refreshUserProfile() {
        // Broadcasts the current user object from UserManager so observers can redraw profile
        // data.
        EventDispatcher.getInstance().dispatchUserChanged(K3Application.getInstance().getUserManager().getUser());
    }


    public static void openSellerOrSupplier(Context context, String type) {
        String url = WebUrls.resolveSellerUrl(type);
        // Types for which WebUrls resolves no URL open nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Only "seller" and "supplier" add a "type" parameter; other resolved types go to the
        // signer with empty params.
        if ("seller".equals(type) || "supplier".equals(type)) {
            params.put("type", type);
        }
        // true is passed as the refresh flag, which only affects signing; the page itself opens
        // through openLink.
        openUrlWithParams(context, url, params, true);
    }

    public static void openWebContentPage(Context context, String title, String contentData) {
        Intent contentIntent = new Intent(context, WebViewContentActivity.class);
        contentIntent.putExtra("title", title);
        contentIntent.putExtra("content", contentData);
        context.startActivity(contentIntent);
    }

    /**
     * The floating banner of the home tab (MainActivity): the brand's H5 home page.
     */
    public static void openBanner(Context context) {
        // The web base URL itself opens through the signed H5 path.
        openH5Url(context, WebUrls.baseUrl);
    }

    /**
     * The home toolbar's menu: messages and online service.
     */
    public static void openToolbarMenu(Activity activity) {
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        // Both item handlers ignore the position argument; each item binds its own action.
        dialog.addItem("消息", position -> openMessages(activity));
        dialog.addItem("在线客服", position -> openRelationService(activity));
        dialog.show();
    }

    /**
     * 在线客服
     *
     * @param context
     */
    public static void openRelationService(Context context) {
        // The analytics event is logged before the customer service H5 page opens.
        Analytics.onEvent(context, "relationservice");
        openH5Url(context, WebUrls.relationServiceUrl);
    }


    public static void openDaifaList(Context context) {
        context.startActivity(new Intent(context, DaifaListActivity.class));
    }

    /**
     * A null Daifa is ignored; the screen receives both its id and the object itself.
     */
    public static void openDaifaDetail(Context context, Daifa daifa) {
        if (daifa == null) {
            return;
        }
        Intent intent = new Intent(context, DaifaDetailActivity.class);
        intent.putExtra("id", daifa.getId());
        intent.putExtra("daifa", daifa);
        context.startActivity(intent);
    }

    public static void openDaifaDetailById(Context context, String daifaId) {
        // Used by the daifa URI path: only the id is sent, so the detail screen has no preloaded
        // object, and empty ids are ignored.
        if (TextUtils.isEmpty(daifaId)) {
            return;
        }
        Intent intent = new Intent(context, DaifaDetailActivity.class);
        intent.putExtra("id", daifaId);
        context.startActivity(intent);
    }

}
