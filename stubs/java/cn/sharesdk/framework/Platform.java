// Stand-in for ShareSDK's Platform (sign-in and share target).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/**
 * Sign-in: showUser hands back the identity that the system properties "sharesdk.<platform name>.userId"
 * (required), ".userName", ".userIcon", ".userGender" and ".unionid" give, e.g. -Dsharesdk.Wechat.userId=wx-1
 * -Dsharesdk.Wechat.unionid=u-1 (names: Wechat, WechatMoments, QQ, QZone); with no userId set it reports
 * onError. Results arrive on the main thread.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 1;
    public static final int ACTION_SHARE = 2;

    private static final String[] IDENTITY_KEYS = {"userId", "userName", "userIcon", "userGender", "unionid"};

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored in this stub. In ShareSDK, passing true turns off sign-in through the
     * platform's installed app and uses web authorization instead.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public void showUser(String account) {
        final PlatformActionListener target = listener;
        String userId = System.getProperty("sharesdk." + name + ".userId");
        if (userId == null || userId.isEmpty()) {
            post(() -> {
                if (target != null) {
                    target.onError(this, ACTION_USER_INFOR,
                            new IllegalStateException("no identity set for " + name));
                }
            });
            return;
        }
        db.clear();
        for (String key : IDENTITY_KEYS) {
            String value = System.getProperty("sharesdk." + name + "." + key);
            if (value != null) {
                db.put(key, value);
            }
        }
        post(() -> {
            if (target != null) {
                target.onComplete(this, ACTION_USER_INFOR, db.toMap());
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imagePath;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
