// Stand-in for the CSJ/Pangle ad SDK's TTAdLoadType: how an ad slot is loaded.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD
}
