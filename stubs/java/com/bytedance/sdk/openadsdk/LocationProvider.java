// Stand-in for the CSJ/Pangle ad SDK's LocationProvider: the app never gives one.
package com.bytedance.sdk.openadsdk;

public interface LocationProvider {
}
