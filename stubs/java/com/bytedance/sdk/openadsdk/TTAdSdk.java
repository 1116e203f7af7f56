// Stand-in for the CSJ/Pangle ad SDK's TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Init and start succeed, and every ad load reports no fill (see TTAdNative), so the app's no-ad path runs.
 */
public class TTAdSdk {
    private static boolean initialized;
    private static boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public static synchronized void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static void start(Callback callback) {
        synchronized (TTAdSdk.class) {
            if (!initialized) {
                callback.fail(TTAdNative.NOT_INITIALIZED, "not initialized");
                return;
            }
            ready = true;
        }
        callback.success();
    }

    public static synchronized boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return TTAdNative::noFill;
    }
}
