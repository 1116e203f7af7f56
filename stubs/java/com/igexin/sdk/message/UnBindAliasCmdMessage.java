// Stand-in for the Getui push SDK's UnBindAliasCmdMessage: receipt of PushManager's matching call.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(ACTION_UNBIND_ALIAS, sn, code);
    }
}
