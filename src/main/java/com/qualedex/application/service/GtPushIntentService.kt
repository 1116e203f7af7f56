/*
 * Receives callbacks from the igexin push SDK and forwards them to managers on the K3Application
 * singleton. A new client id goes to messageHandleManager.bindAlias. Pass-through payloads are
 * decoded to text and passed to messageHandleManager.onPushReceived. Command receipts are told
 * apart by message subclass: alias-bind, tag-set and tag-query receipts are logged with a readable
 * result and forwarded to userManager with their sn and code, while unbind receipts and other
 * commands are only logged; notification, click and online-state callbacks do nothing.
 */
package com.qualedex.application.service

import android.content.Context
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.Tag
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.igexin.sdk.message.QueryTagCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.qualedex.application.K3Application
import app.util.Logger

/**
 * 如果需要使用完全自定义的个推 service 实现，请集成 GTIntentService
 */
class GtPushIntentService : GTIntentService() {

    override fun onNotificationMessageArrived(context: Context, gtNotificationMessage: GTNotificationMessage) {
    }

    override fun onNotificationMessageClicked(context: Context, gtNotificationMessage: GTNotificationMessage) {
    }

    override fun onReceiveClientId(context: Context, clientid: String) {
        Logger.log(TAG, "onReceiveClientId -> clientid = $clientid")
        processReceiveClientId(clientid)
    }

    override fun onReceiveCommandResult(context: Context, cmdMessage: GTCmdMessage) {
        // The sn and code are forwarded unchanged as strings; the text from describeAliasCode only
        // appears in the log line.
        if (cmdMessage is BindAliasCmdMessage) {
            Logger.log(TAG, "个推别名绑定回执: action=" + cmdMessage.action
                    + ", sn=" + cmdMessage.sn
                    + ", code=" + cmdMessage.code
                    + ", result=" + describeAliasCode(cmdMessage.code))
            K3Application.getInstance().userManager.onAliasBindResult(cmdMessage.sn, cmdMessage.code)

        } else if (cmdMessage is UnBindAliasCmdMessage) {
            // Unbind receipts are logged but, unlike bind receipts, are not forwarded to
            // userManager.
            Logger.log(TAG, "个推别名解绑回执: action=" + cmdMessage.action
                    + ", sn=" + cmdMessage.sn
                    + ", code=" + cmdMessage.code
                    + ", result=" + describeAliasCode(cmdMessage.code))

        } else if (cmdMessage is SetTagCmdMessage) {
            Logger.log(TAG, "个推标签设置回执: action=" + cmdMessage.action
                    + ", sn=" + cmdMessage.sn
                    + ", code=" + cmdMessage.code
                    + ", result=" + describeTagCode(cmdMessage.code))

            K3Application.getInstance().userManager.onTagSetResult(cmdMessage.sn, cmdMessage.code)

        } else if (cmdMessage is QueryTagCmdMessage) {
            Logger.log(TAG, "个推标签查询回执: action=" + cmdMessage.action
                    + ", sn=" + cmdMessage.sn
                    + ", code=" + cmdMessage.code
                    + ", result=" + describeQueryTagCode(cmdMessage.code)
                    + ", tags=" + formatTags(cmdMessage.tags))

            // The tags array is forwarded as received; formatTags affects only the log line above.
            K3Application.getInstance().userManager.onTagQueryResult(cmdMessage.sn, cmdMessage.code, cmdMessage.tags)

        } else {
            // Any other command type is logged by its action only.
            Logger.log(TAG, "GTCmdMessage:" + cmdMessage.action)
        }
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val payload = msg.payload
        // Payload bytes are decoded as UTF-8; malformed byte sequences become replacement
        // characters instead of throwing.
        val pushMessage = String(payload, Charsets.UTF_8)
        Logger.log(TAG, "pushMessage:$pushMessage")
        processReceiveMessage(pushMessage)
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {
        Logger.log(TAG, "onReceiveServicePid -> pid = $pid")
    }

    /**
     * 处理clientid
     */
    private fun processReceiveClientId(clientId: String?) {
        // The client id is passed on as is; null or empty ids are not filtered here.
        K3Application.getInstance().messageHandleManager.bindAlias(clientId)
    }

    /**
     * 处理透传消息
     */
    private fun processReceiveMessage(message: String?) {
        K3Application.getInstance().messageHandleManager.onPushReceived(message)
    }


    /**
     * 个推别名回执结果码转文本
     */
    private fun describeAliasCode(code: String?): String {
        // A null code, a non-integer string or any unlisted number maps to "unknown"; for example
        // "30002" gives alias_operate_param_error and "abc" gives unknown.
        return when (code?.toIntOrNull()) {
            0 -> "alias_success"
            30001 -> "alias_error_frequency"
            30002 -> "alias_operate_param_error"
            30003 -> "alias_request_filter"
            30004 -> "alias_operate_alias_failed"
            30005 -> "alias_cid_lost"
            30006 -> "alias_connect_lost"
            30007 -> "alias_invalid"
            30008 -> "alias_sn_invalid"
            else -> "unknown"
        }
    }

    /**
     * 个推标签设置回执结果码转文本
     */
    private fun describeTagCode(code: String?): String {
        return when (code?.toIntOrNull()) {
            0 -> "settag_success"
            20001 -> "settag_error_count"
            20002 -> "settag_error_frequency"
            20003 -> "settag_error_repeat"
            20004 -> "settag_error_unbind"
            20005 -> "settag_error_exception"
            20006 -> "settag_error_null"
            20007 -> "settag_sn_null"
            20008 -> "settag_notonline"
            20009 -> "settag_in_blacklist"
            20010 -> "settag_num_exceed"
            20011 -> "settag_tag_illegal"
            else -> "unknown"
        }
    }

    /**
     * 个推标签查询回执结果码转文本
     */
    private fun describeQueryTagCode(code: String?): String {
        // Only three query codes are recognised; 20002 and 20007 share numbers with the tag-set
        // table but get querytag_ names here.
        return when (code?.toIntOrNull()) {
            0 -> "querytag_success"
            20007 -> "querytag_sn_null"
            20002 -> "querytag_error_frequency"
            else -> "unknown"
        }
    }

    /**
     * 个推标签合集转文本
     */
    private fun formatTags(tags: Array<Tag>?): String {
        // Tags with a null name are dropped before joining; for example names a, null, b give
        // "a,b", and a null array gives an empty string.
        return tags?.mapNotNull { it.name }?.joinToString(",") ?: ""
    }

    companion object {
        /**
         * Log tag shared by every Logger call in this service.
         */
        private const val TAG = "GTIntentService"
    }
}
