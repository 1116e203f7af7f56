// Stand-in for the CSJ/Pangle ad SDK's TTAdManager: hands out the loader of ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
