// Stand-in for the CSJ/Pangle ad SDK's TTNativeExpressAd (banner): never handed out, since no ad fills.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeExpressAd {
    void setSlideIntervalTime(int intervalMs);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    View getExpressAdView();

    void render();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
