// Stand-in for ShareSDK's OnekeyShare.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * show() shares to the set platform at once (no sheet) and reports completion to the callback on the main
 * thread.
 */
public class OnekeyShare {
    private String platform;
    private String title;
    private String text;
    private String titleUrl;
    private String imagePath;
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    /**
     * setSilent, setTheme, setDialogMode, disableSSOWhenAuthorize, setImageUrl, setUrl,
     * setSiteUrl, setComment and setSite ignore their argument here. In ShareSDK, each of them
     * shapes the share or its sheet.
     */
    public void setSilent(boolean silent) {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode(boolean dialogMode) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(platform);
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTitleUrl(titleUrl);
        params.setImagePath(imagePath);
        if (target != null && customizeCallback != null) {
            customizeCallback.onShare(target, params);
        }
        final PlatformActionListener listener = callback;
        if (listener != null) {
            // Completion is posted even when nothing was shared or the platform name is unknown.
            // In that case the target handed to onComplete is null.
            new android.os.Handler(android.os.Looper.getMainLooper()).post(
                    () -> listener.onComplete(target, Platform.ACTION_SHARE, new HashMap<>()));
        }
    }
}
