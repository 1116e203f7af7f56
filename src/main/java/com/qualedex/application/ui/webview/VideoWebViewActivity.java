/*
 * Hosts one WebView that loads the "url" intent extra and lets page video play fullscreen.
 * initViews reads title and url, so it relies on readIntentExtras having run first. It sets the
 * layout and WebView settings, then wires a VideoChromeClient given both containers and a loading
 * view, plus a listener that switches window flags, toolbar and orientation as fullscreen turns on
 * or off. Back presses go first to the chrome client, then to WebView history, then to default
 * handling, and pause, resume and destroy are forwarded to the WebView.
 */
package com.qualedex.application.ui.webview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualedex.application.R;
import com.qualedex.application.ui.base.BaseActivity;

import app.util.Logger;

public class VideoWebViewActivity extends BaseActivity {

    /**
     * 公共标题
     */
    protected String title;
    /**
     * 超级链接
     */
    protected String url;

    private VideoEnabledWebView webView;

    private VideoChromeClient chromeClient;

    @Override
    protected int getLayoutId() {
        // No layout id is supplied here; initViews sets the content view itself.
        return 0;
    }

    @Override
    protected void readIntentExtras() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        // The content view must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.activity_webview_video);
        setActionBarTitle(title);

        webView = findViewById(R.id.webView);
        // Settings are applied before the clients are attached and the URL is loaded, so the first
        // page load already uses them.
        configureWebSettings(webView);

        // Both containers and the loading view are handed to the chrome client below.
        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = findViewById(R.id.videoLayout);
        //noinspection all
        View loadingView = getLayoutInflater().inflate(R.layout.layout_loading_video, null);

        // The anonymous subclass ignores progress updates with an empty body and leaves title
        // handling to the parent class.
        chromeClient = new VideoChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        chromeClient.setOnToggledFullscreen(new VideoChromeClient.FullscreenToggleListener() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // The window attributes are read, changed and then written back, because the flags
                // only take effect once passed to setAttributes.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    //noinspection all
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                    hideToolbar();
                    // Entering fullscreen always forces landscape.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    // Clearing with AND-NOT removes only these two bits and keeps every other
                    // window flag.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    //noinspection all
                    getWindow().setAttributes(attrs);
                    //noinspection all
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                    showToolbar();
                    // Leaving fullscreen always forces portrait rather than restoring the earlier
                    // orientation.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });
        // Both clients are set before loadUrl so the first navigation already goes through them.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new VideoWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Notify the chrome client, and handle it ourselves if it doesn't handle it
        if (!chromeClient.onBackPressed()) {
            // Only when the page has no history does the press fall through to the default, which
            // closes this screen.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                // Standard back button implementation (for example this could close the app)
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation change is only logged; nothing is reloaded or rearranged here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.d(TAG, " 现在是横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.d(TAG, " 现在是竖屏");
        }
    }

    /**
     * JavaScript, DOM storage, wide viewport and overview mode are turned on so pages written for
     * mobile browsers render and run.
     */
    private void configureWebSettings(WebView browser) {
        WebSettings browserSettings = browser.getSettings();
        //允许JS自动打开窗口
        browserSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置是否显示缩放工具
        browserSettings.setDisplayZoomControls(false);
        //设置是否支持JS,注意设置JS后带来的风险
        browserSettings.setJavaScriptEnabled(true);
        // 设置是否允许WebView使用File协议
        browserSettings.setAllowFileAccess(true);
        //设置是否使用内置缩放机制
        browserSettings.setBuiltInZoomControls(false);

        // Zoom support stays on while both the built-in controls and the on-screen zoom buttons
        // are off.
        browserSettings.setSupportZoom(true);
        //设置为true表示将图片调整到适合webview的大小
        browserSettings.setLoadWithOverviewMode(true);
        //默认文本编码
        browserSettings.setDefaultTextEncodingName("UTF-8");
        //网页字体大小
        browserSettings.setDefaultFontSize(16);
        //是否启用DOM storage API, 默认值 false
        browserSettings.setDomStorageEnabled(true);
        //支持viewport标签的宽视口
        browserSettings.setUseWideViewPort(true);
        //设置WebView在屏幕上的渲染时所使用的算法。
        browserSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 兼容模式：仅允许图片、音视频等被动内容的http、https混合加载
        browserSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the parent's onDestroy runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView stops its work while the screen is in the background; onResume
        // undoes this.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private class VideoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded in this same WebView, and returning true stops the system from
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
