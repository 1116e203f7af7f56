// Stand-in for the CSJ/Pangle ad SDK's TTAdNative: an ad that never fills (loads report an error).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public interface TTAdNative {
    int NO_FILL = 20001;
    int NOT_INITIALIZED = 40000;

    void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Both loads ignore the slot and the timeout and always post NO_FILL to the main thread. The
     * SDK's loader requests an ad from its network.
     */
    static TTAdNative noFill(Context context) {
        Handler handler = new Handler(Looper.getMainLooper());
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
                handler.post(() -> listener.onSplashLoadFail(new CSJAdError(NO_FILL, "no ad fill")));
            }

            @Override
            public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
                handler.post(() -> listener.onError(NO_FILL, "no ad fill"));
            }
        };
    }
}
