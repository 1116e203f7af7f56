// Stand-in for the Getui push SDK's SetTagCmdMessage: receipt of PushManager's matching call.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    public SetTagCmdMessage(String sn, String code) {
        super(ACTION_SET_TAG, sn, code);
    }
}
