// Stand-in for the Getui push SDK's BindAliasCmdMessage: receipt of PushManager's matching call.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(ACTION_BIND_ALIAS, sn, code);
    }
}
