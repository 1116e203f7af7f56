// Stand-in for the Getui push SDK's GTCmdMessage: receipt of a command sent through PushManager.
package com.igexin.sdk.message;

public class GTCmdMessage {
    public static final int ACTION_BIND_ALIAS = 1;
    public static final int ACTION_UNBIND_ALIAS = 2;
    public static final int ACTION_SET_TAG = 3;
    public static final int ACTION_QUERY_TAG = 4;

    private final int action;
    private final String sn;
    private final String code;

    public GTCmdMessage(int action, String sn, String code) {
        this.action = action;
        this.sn = sn;
        this.code = code;
    }

    public int getAction() {
        return action;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
