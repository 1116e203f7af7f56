// Stand-in for the Getui push SDK's QueryTagCmdMessage: receipt of PushManager.queryTag with the tags.
package com.igexin.sdk.message;

import com.igexin.sdk.Tag;

public class QueryTagCmdMessage extends GTCmdMessage {
    private final Tag[] tags;

    public QueryTagCmdMessage(String sn, String code, Tag[] tags) {
        super(ACTION_QUERY_TAG, sn, code);
        this.tags = tags;
    }

    public Tag[] getTags() {
        return tags;
    }
}
