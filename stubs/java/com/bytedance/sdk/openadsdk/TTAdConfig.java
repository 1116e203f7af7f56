// Stand-in for the CSJ/Pangle ad SDK's TTAdConfig: the settings the app passes to TTAdSdk.init.
package com.bytedance.sdk.openadsdk;

/**
 * The Builder drops every setting and build gives an empty config. The SDK's builder keeps each
 * setting for init.
 */
public class TTAdConfig {
    private TTAdConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder useMediation(boolean useMediation) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
