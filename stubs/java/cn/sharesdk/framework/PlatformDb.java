// Stand-in for ShareSDK's PlatformDb: the signed-in identity of one platform, filled by Platform.showUser.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        return values.get(key);
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void clear() {
        values.clear();
    }

    HashMap<String, Object> toMap() {
        return new HashMap<>(values);
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    public String getUserGender() {
        return get("userGender");
    }
}
