/*
 * Keeps the signed-in User in memory and in ConfigStore, and drives the push SDK's alias and
 * role-tag binding for that user and the current ClientID. Binding runs as a chain:
 * bindCurrentUser sends a bindAlias request, onAliasBindResult confirms it and calls bindTag, and
 * bindTag queries the device tags. If the expected role tag is missing or mixed with another role
 * tag, it is then set, with onTagQueryResult and onTagSetResult closing each step. Each SDK
 * request carries a serial kept in aliasSn, querySn or tagSn, and callbacks with any other serial
 * are ignored; a main-looper Handler runs the timeout and retry tasks, which take this object's
 * lock for their work. setClientId, a user switch and logout clear the whole flow, and a persisted
 * flag makes the next confirmed alias force a fresh tag check.
 */
package app.filter;

import app.util.ConfigReader;
import app.util.ConfigStore;
import app.util.DeviceIdHelper;
import app.util.Logger;
import app.navigation.AppNavigator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.qualedex.application.K3Application;
import com.qualedex.application.model.SellerInfo;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.SupplierInfo;
import com.qualedex.application.model.User;

public class UserManager {

    /**
     * Created on the first getInstance call; the Context passed then is kept for the life of the
     * instance.
     */
    private static UserManager instance = null;

    private static final String PREF_LAST_PUSH_USER_ID = "last_push_user_id";
    private static final String PREF_FORCE_PUSH_TAG_ON_NEXT_BIND = "force_push_tag_on_next_bind";
    /**
     * 600000 ms (10 minutes), used both as the gap between tag queries and as the local guard
     * between tag set requests.
     */
    private static final long QUERY_RATE_LIMIT_MS = 10 * 60 * 1000L;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final long HOUR_MS = 60 * 60 * 1000L;
    /**
     * Caps both retry counters: alias retries count 1 to 3 after the first attempt, and a tag flow
     * stops once three tag retries have been consumed.
     */
    private static final int MAX_RETRIES = 3;
    private static final long ALIAS_RETRY_BASE_DELAY_MS = 5000L;
    private static final long TAG_RETRY_BASE_DELAY_MS = 60 * 1000L;
    /**
     * How long to wait for the alias callback before treating the request as lost and scheduling a
     * retry.
     */
    private static final long ALIAS_CALLBACK_TIMEOUT_MS = 15000L;
    /**
     * One timeout shared by the tag query and the tag set callbacks.
     */
    private static final long TAG_CALLBACK_TIMEOUT_MS = 30000L;

    public SupplierInfo supplierInfo;
    public SellerInfo sellerInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by scheduleAliasRetry; it clears the pending flag, then re-sends only if the user and
     * ClientID still match the pending alias.
     */
    private final Runnable aliasRetryTask = new Runnable() {
        @Override
        public void run() {
            aliasRetryPending = false;
            recheckAliasBinding();
        }
    };
    /**
     * Fires when no alias callback arrived within 15 s. An empty aliasSn means the callback
     * already came or the flow was reset, so nothing is done; otherwise the serial is dropped so a
     * late callback is ignored, and one alias retry is used.
     */
    private final Runnable aliasTimeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (UserManager.this) {
                if (TextUtils.isEmpty(aliasSn)) {
                    return;
                }
                Logger.log("UserManager", "个推别名绑定回执超时: sn=" + aliasSn);
                aliasSn = null;
                scheduleAliasRetry("回执超时");
            }
        }
    };
    /**
     * Posted by scheduleTagBind; after the wait it re-derives the role tag and either restarts the
     * flow or queries again.
     */
    private final Runnable tagRetryTask = new Runnable() {
        @Override
        public void run() {
            tagRetryPending = false;
            recheckTagBinding();
        }
    };
    /**
     * Covers whichever tag request is outstanding, and a set serial is logged in preference to a
     * query serial. Clearing both serials turns late callbacks into no-ops, and the retry consumes
     * a tag retry with at least the 60 s base delay.
     */
    private final Runnable tagQueryTimeoutTask = new Runnable() {
        @Override
        public void run() {
            synchronized (UserManager.this) {
                String sn = !TextUtils.isEmpty(tagSn) ? tagSn : querySn;
                if (TextUtils.isEmpty(sn)) {
                    return;
                }
                Logger.log("UserManager", "个推标签操作回执超时: sn=" + sn);
                tagSn = null;
                querySn = null;
                scheduleTagBind("回执超时", TAG_RETRY_BASE_DELAY_MS, true);
            }
        }
    };

    private User user;

    /** 已确认绑定的别名，按 ClientID 区分 */
    private String confirmedAlias;
    private String confirmedClientId;
    /** 待确认绑定的别名，收到 SUCCESS 前不写入 confirmed* */
    private String alias;
    private String aliasClientId;
    /** 个推 SDK 异步操作追踪：sn + 进行中标志 */
    private String aliasSn;
    /**
     * Serial of the outstanding setTag request, or null; onTagSetResult acts only on a matching
     * serial.
     */
    private String tagSn;
    /**
     * Serial of the outstanding queryTag request, or null; a non-null value or a pending retry
     * makes bindTag leave the running flow alone.
     */
    private String querySn;
    /**
     * Role tag the running flow is trying to confirm; null means no tag flow is active, and
     * scheduleTagBind then does nothing.
     */
    private String expectTag;
    /**
     * Tag last confirmed by a callback; bindTag skips it unless uploadNow is passed.
     */
    private String completedTag;
    /**
     * Tag whose flow was stopped by an error or the retry cap; it stays blocked until stopUntil.
     */
    private String stoppedTag;
    /**
     * Retries used for the current pending alias; reset when a new alias starts or the flow stops.
     */
    private int aliasRetries;
    private int tagRetries;
    /**
     * True while aliasRetryTask is queued; together with a non-empty aliasSn it marks an alias
     * bind as in progress.
     */
    private boolean aliasRetryPending;
    private boolean tagRetryPending;
    /**
     * Epoch ms until which stoppedTag may not restart without uploadNow; Long.MAX_VALUE for codes
     * that are never retried, 0 when nothing is stopped.
     */
    private long stopUntil;
    /**
     * Times of the last setTag and queryTag requests; they outlive each tag flow and are zeroed
     * only when the ClientID changes.
     */
    private long lastSetTagTime;
    private long lastQueryTime;
    /**
     * Mirrors the persisted flag; when true, the next confirmed alias calls bindTag with uploadNow
     * so the tag is checked again even if it was completed before.
     */
    private boolean forcePushTagOnNextBind;

    private ShareUser shareUser;
    private Context context;
    private String udid;

    private boolean enabled;
    private String clientId;

    /**
     * Restores the stored user and the force flag. If no last push user id is stored yet, it is
     * seeded from the restored user, so a later login by someone else counts as a switch even
     * after logout has cleared the in-memory user.
     */
    private UserManager(Context context) {
        this.context = context;
        this.user = loadUser();
        this.forcePushTagOnNextBind = ConfigStore.getBoolean(PREF_FORCE_PUSH_TAG_ON_NEXT_BIND, false);
        if (user != null) {
            this.supplierInfo = user.getSupplier();
            this.sellerInfo = user.getSeller();
            if (TextUtils.isEmpty(ConfigStore.getString(PREF_LAST_PUSH_USER_ID))
                    && !TextUtils.isEmpty(user.getUser_id())) {
                ConfigStore.putString(PREF_LAST_PUSH_USER_ID, user.getUser_id());
            }
        }
    }

    /**
     * Maps a tag error code to the next step: VERIFY waits out the query window and re-queries,
     * COOLDOWN stops this tag for one day, RETRY waits at least 60 s, and anything else stops the
     * tag with no end time. Both waiting branches consume one tag retry.
     */
    private void handleTagError(int code, String action) {
        ErrorClassifier.ErrorAction type = ErrorClassifier.classifyDetailed(code);
        if (type == ErrorClassifier.ErrorAction.VERIFY) {
            scheduleTagBind(action + "标签重复，延迟查询确认 code=" + code, queryWindowRemaining(), true);
        } else if (type == ErrorClassifier.ErrorAction.COOLDOWN) {
            stopTagFlow(action + "触发标签每日/频次限制 code=" + code, System.currentTimeMillis() + DAY_MS);
        } else if (type == ErrorClassifier.ErrorAction.RETRY) {
            scheduleTagBind(action + "临时失败 code=" + code, Math.max(TAG_RETRY_BASE_DELAY_MS, queryWindowRemaining()), true);
        } else {
            stopTagFlow(action + "不可重试错误 code=" + code, Long.MAX_VALUE);
        }
    }

    /**
     * Lazily creates the single instance; later calls return it and ignore their context argument.
     */
    public static UserManager getInstance(Context context) {
        if (null == instance) {
            instance = new UserManager(context);
        }
        return instance;
    }

    /**
     * The four role tag names getRoleTag can produce; any other tag name on the device is not a
     * role tag.
     */
    private boolean isRoleTag(String tag) {
        return TextUtils.equals("supplier", tag)
                || TextUtils.equals("seller", tag)
                || TextUtils.equals("daifa", tag)
                || TextUtils.equals("sheyin", tag);
    }

    /** 只有期望标签存在且没有其他角色标签时才算匹配 */
    private boolean containsExpectedTag(Tag[] tags, String expectTag) {
        // Example with expected seller: tags [seller, vip] match, [seller, supplier] fail at
        // supplier because it is another role tag, and [vip] or null fail because seller is never
        // found.
        if (tags == null || TextUtils.isEmpty(expectTag)) {
            return false;
        }
        boolean found = false;
        for (Tag item : tags) {
            if (item == null || TextUtils.isEmpty(item.getName())) {
                continue;
            }
            if (isRoleTag(item.getName()) && !TextUtils.equals(expectTag, item.getName())) {
                return false;
            }
            if (TextUtils.equals(expectTag, item.getName())) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Callback codes arrive as strings; null or non-numeric text throws inside parseInt and
     * becomes -1, which then goes through ErrorClassifier like any other code.
     */
    private int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * An empty user id returns before anything is sent. Otherwise it sends unBindAlias with a
     * serial that no callback here tracks, then clears all alias and tag state so nothing from the
     * old binding keeps running.
     */
    private void unbindAlias(String userId, boolean uploadFast) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String sn = "unbind_alias_" + System.currentTimeMillis();
        boolean result = PushManager.getInstance().unBindAlias(K3Application.getInstance(), userId, uploadFast, sn);
        Logger.log("UserManager", "个推别名解除绑定请求发送:" + result + ", alias=" + userId + ", isSelf=" + uploadFast + ", sn=" + sn);
        resetAll();
    }

    /**
     * First tag step: reads back the device tags. If the last query was under 10 minutes ago, it
     * waits out the rest without using a retry. A 0 result means the request was accepted and arms
     * the callback timeout; any other value is classified and either retried after the window or
     * stops the tag with no end time.
     */
    private void queryTag() {
        if (TextUtils.isEmpty(expectTag)) {
            return;
        }
        long delay = queryWindowRemaining();
        if (delay > 0) {
            scheduleTagBind("等待标签查询10分钟频控窗口", delay, false);
            return;
        }
        long now = System.currentTimeMillis();
        querySn = "query_tag_" + now;
        lastQueryTime = now;
        int result = PushManager.getInstance().queryTag(K3Application.getInstance(), querySn);
        Logger.log("UserManager", "个推标签查询请求发送:" + result + ", expectTag=" + expectTag + ", sn=" + querySn);
        if (result == 0) {
            scheduleTagQuery();
        } else {
            querySn = null;
            ErrorClassifier.ErrorAction type = ErrorClassifier.classifyAccount(result);
            if (type == ErrorClassifier.ErrorAction.RETRY) {
                scheduleTagBind("标签查询同步失败 code=" + result, queryWindowRemaining(), true);
            } else {
                stopTagFlow("标签查询同步不可重试 code=" + result, Long.MAX_VALUE);
            }
        }
    }

    /**
     * Milliseconds left before another query is allowed, or 0 if none was made. Example: a query 3
     * minutes ago gives 600000 - 180000 = 420000.
     */
    private long queryWindowRemaining() {
        if (lastQueryTime <= 0) {
            return 0L;
        }
        long delta = System.currentTimeMillis() - lastQueryTime;
        return Math.max(0L, QUERY_RATE_LIMIT_MS - delta);
    }

    /**
     * Run from aliasRetryTask. The pending alias must still equal the current user id and the
     * ClientID it was captured with; otherwise it is dropped rather than binding a stale user.
     */
    private synchronized void recheckAliasBinding() {
        User current = getUser();
        if (current == null || TextUtils.isEmpty(clientId)
                || !TextUtils.equals(current.getUser_id(), alias) || !TextUtils.equals(clientId, aliasClientId)) {
            stopAliasFlow("重试时用户或CID已变化");
            return;
        }
        requestAliasBind();
    }

    /**
     * Run from tagRetryTask. A missing user, user id or ClientID stops the tag for one hour. If
     * the role changed since the flow began, the flow restarts for the new tag with uploadNow;
     * otherwise it queries again.
     */
    private synchronized void recheckTagBinding() {
        User current = getUser();
        if (current == null || TextUtils.isEmpty(current.getUser_id()) || TextUtils.isEmpty(clientId)) {
            stopTagFlow("重试时用户或CID无效", System.currentTimeMillis() + HOUR_MS);
            return;
        }
        String expected = getRoleTag(current);
        if (!TextUtils.equals(expected, expectTag)) {
            bindTag(expected, true);
        } else {
            queryTag();
        }
    }

    /**
     * Stores the user as JSON under the key loadUser reads back.
     */
    private void saveUser(User user) {
        ConfigStore.putString("user", ConfigReader.toJson(user));
    }

    private void saveUsername(String username) {
        ConfigStore.putString("user_username", username);
    }

    /**
     * Uses one alias retry and reposts aliasRetryTask after ErrorClassifier's backoff for the new
     * count; with MAX_RETRIES 3, the fourth failure stops the alias flow. Removing the task first
     * keeps only one retry queued.
     */
    private void scheduleAliasRetry(String reason) {
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        if (aliasRetries >= MAX_RETRIES) {
            stopAliasFlow("已达到最大重试次数, lastReason=" + reason);
            return;
        }
        aliasRetries++;
        long delay = ErrorClassifier.backoffDelay(ALIAS_RETRY_BASE_DELAY_MS, aliasRetries);
        aliasRetryPending = true;
        handler.removeCallbacks(aliasRetryTask);
        handler.postDelayed(aliasRetryTask, delay);
        Logger.log("UserManager", "个推别名绑定延迟重试: alias=" + alias + ", retry=" + aliasRetries + "/" + MAX_RETRIES + ", delay=" + delay + ", reason=" + reason);
    }

    /**
     * Restarts the shared 30 s callback timeout; called after both queryTag and setTag are
     * accepted.
     */
    private void scheduleTagQuery() {
        handler.removeCallbacks(tagQueryTimeoutTask);
        handler.postDelayed(tagQueryTimeoutTask, TAG_CALLBACK_TIMEOUT_MS);
    }

    /**
     * Queues tagRetryTask. Rate-window waits pass consumeRetry false and do not count against
     * MAX_RETRIES. The delay is at least the backoff for max(1, tagRetries), so even with no
     * retries used the wait is never shorter than the backoff for one retry.
     */
    private void scheduleTagBind(String reason, long delay, boolean consumeRetry) {
        if (TextUtils.isEmpty(expectTag)) {
            return;
        }
        if (consumeRetry) {
            if (tagRetries >= MAX_RETRIES) {
                stopTagFlow("已达到最大重试次数, lastReason=" + reason, System.currentTimeMillis() + HOUR_MS);
                return;
            }
            tagRetries++;
        }
        long resolvedDelay = Math.max(delay, ErrorClassifier.backoffDelay(TAG_RETRY_BASE_DELAY_MS, Math.max(1, tagRetries)));
        tagRetryPending = true;
        handler.removeCallbacks(tagRetryTask);
        handler.postDelayed(tagRetryTask, resolvedDelay);
        Logger.log("UserManager", "个推标签绑定延迟重试: tag=" + expectTag + ", retry=" + tagRetries + "/" + MAX_RETRIES + ", delay=" + resolvedDelay + ", reason=" + reason);
    }

    /**
     * Sends bindAlias only while the ClientID the pending alias was captured with is still
     * current. An accepted request arms the 15 s timeout; a rejected one drops its serial and uses
     * an alias retry.
     */
    private void requestAliasBind() {
        if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasClientId)
                || !TextUtils.equals(clientId, aliasClientId)) {
            stopAliasFlow("待绑定的 alias/CID 已失效");
            return;
        }
        aliasSn = "bind_alias_" + System.currentTimeMillis();
        boolean result = PushManager.getInstance().bindAlias(K3Application.getInstance(), alias, aliasSn);
        Logger.log("UserManager", "个推别名绑定请求发送:" + result + ", alias=" + alias + ", sn=" + aliasSn);
        if (result) {
            handler.removeCallbacks(aliasTimeoutTask);
            handler.postDelayed(aliasTimeoutTask, ALIAS_CALLBACK_TIMEOUT_MS);
        } else {
            aliasSn = null;
            scheduleAliasRetry("SDK未接受请求");
        }
    }

    /**
     * Sends setTag with just the expected role tag, and only while it is still expectTag. A set
     * within 10 minutes of the last one waits out the rest without using a retry; for example, a
     * set 4 minutes ago gives a wait of 360000 ms. A 0 result arms the callback timeout, and any
     * other code goes through handleTagError.
     */
    private void requestSetTag(String tag) {
        if (TextUtils.isEmpty(tag) || !TextUtils.equals(tag, expectTag)) {
            return;
        }
        long now = System.currentTimeMillis();
        long delay = now - lastSetTagTime;
        if (lastSetTagTime > 0 && delay < QUERY_RATE_LIMIT_MS) {
            scheduleTagBind("等待标签设置本地保护窗口", QUERY_RATE_LIMIT_MS - delay, false);
            return;
        }
        Tag tagObj = new Tag();
        tagObj.setName(tag);
        tagSn = "set_tag_" + now;
        lastSetTagTime = now;
        int result = PushManager.getInstance().setTag(K3Application.getInstance(), new Tag[]{tagObj}, tagSn);
        Logger.log("UserManager", "个推标签绑定请求发送:" + result + ", tag=" + tag + ", sn=" + tagSn);
        if (result == 0) {
            scheduleTagQuery();
        } else {
            tagSn = null;
            handleTagError(result, "同步返回");
        }
    }

    /**
     * Keeps the flag both in memory and in ConfigStore, so a forced tag check survives a restart.
     */
    private void setForcePushTagOnNextBind(boolean enabled) {
        forcePushTagOnNextBind = enabled;
        ConfigStore.putBoolean(PREF_FORCE_PUSH_TAG_ON_NEXT_BIND, enabled);
    }

    /**
     * Merges new user data, persists it and starts binding. A switch is detected against both the
     * in-memory user id and the last pushed id in ConfigStore, e.g. old A and new B, or no old
     * user, last pushed A and new B. The old alias is then unbound, all binding state is cleared
     * and the next tag check is forced.
     */
    private void applyUser(User newUser, boolean updateOnly) {
        if (null == newUser) {
            return;
        }
        String oldUserId = this.user == null ? null : this.user.getUser_id();
        SellerInfo oldSeller = this.user == null ? null : this.user.getSeller();
        SupplierInfo oldSupplier = this.user == null ? null : this.user.getSupplier();
        String userId = newUser.getUser_id();
        String lastPushUserId = ConfigStore.getString(PREF_LAST_PUSH_USER_ID);
        boolean needResetBind = !TextUtils.isEmpty(userId)
                && ((!TextUtils.isEmpty(oldUserId) && !TextUtils.equals(oldUserId, userId))
                || (!TextUtils.isEmpty(lastPushUserId) && !TextUtils.equals(lastPushUserId, userId)));
        if (needResetBind) {
            unbindAlias(oldUserId, true);
            resetAll();
            setForcePushTagOnNextBind(true);
        }
        if (this.user == null) {
            this.user = new User();
        }
        this.user.copy(newUser);
        boolean sameUser = !TextUtils.isEmpty(oldUserId) && TextUtils.equals(oldUserId, this.user.getUser_id());
        // On login as the same user, seller or supplier info missing from the new data is taken
        // from the old user; updates from updateUserIfMatch keep the new values as they are.
        if (!updateOnly && sameUser) {
            if (this.user.getSeller() == null) {
                this.user.setSeller(oldSeller);
            }
            if (this.user.getSupplier() == null) {
                this.user.setSupplier(oldSupplier);
            }
        }
        this.sellerInfo = this.user.getSeller();
        this.supplierInfo = this.user.getSupplier();
        this.saveUser(this.user);
        this.saveUsername(this.user.getMobile());
        if (!TextUtils.isEmpty(this.user.getUser_id())) {
            ConfigStore.putString(PREF_LAST_PUSH_USER_ID, this.user.getUser_id());
        }
        // Passes needResetBind as forceTagRequery, so a switched user has its role tag checked
        // again after the alias binds.
        K3Application.getInstance().getUserManager().bindCurrentUser(needResetBind);
        AppNavigator.refreshUserProfile();
    }

    /**
     * Ends the tag flow without success; the tag is remembered as stopped until the given epoch
     * ms.
     */
    private void stopTagFlow(String reason, long until) {
        Logger.log("UserManager", "个推标签流程停止: tag=" + expectTag + ", reason=" + reason);
        stoppedTag = expectTag;
        stopUntil = until;
        clearExpectTag();
    }

    /**
     * Comma-joined non-empty tag names for logging; null or empty input gives an empty string.
     */
    private String joinTagNames(Tag[] tags) {
        if (tags == null || tags.length == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Tag tag : tags) {
            if (tag == null || TextUtils.isEmpty(tag.getName())) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(tag.getName());
        }
        return builder.toString();
    }

    /**
     * Cancels the in-flight alias request and its queued tasks but keeps the pending and confirmed
     * alias values.
     */
    private void resetAliasState() {
        aliasSn = null;
        aliasRetryPending = false;
        handler.removeCallbacks(aliasRetryTask);
        handler.removeCallbacks(aliasTimeoutTask);
    }

    /**
     * Cancels the in-flight tag query or set and its queued tasks; expectTag and the retry count
     * are kept.
     */
    private void resetTagState() {
        tagSn = null;
        querySn = null;
        tagRetryPending = false;
        handler.removeCallbacks(tagRetryTask);
        handler.removeCallbacks(tagQueryTimeoutTask);
    }

    private void clearExpectTag() {
        resetTagState();
        expectTag = null;
        tagRetries = 0;
    }

    /**
     * Forgets every alias and tag result, including confirmed ones, so the next bindCurrentUser
     * starts from scratch. The rate-limit times and the persisted force flag are left as they are.
     */
    private void resetAll() {
        resetAliasState();
        resetTagState();
        confirmedAlias = null;
        confirmedClientId = null;
        alias = null;
        aliasClientId = null;
        aliasRetries = 0;
        expectTag = null;
        completedTag = null;
        stoppedTag = null;
        stopUntil = 0;
        tagRetries = 0;
    }

    /**
     * Starts or resumes the tag flow for a role tag. uploadNow ignores the stop and completed
     * markers and restarts from a fresh state. Without it, a stopped tag still in cooldown is
     * refused, a different tag replaces the running flow, and a tag already completed is skipped.
     */
    private void bindTag(String tag, boolean uploadNow) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!uploadNow && TextUtils.equals(tag, stoppedTag) && now < stopUntil) {
            Logger.log("UserManager", "个推标签当前处于停止/冷却状态: tag=" + tag + ", remain=" + (stopUntil - now));
            return;
        }
        if (uploadNow || !TextUtils.equals(tag, expectTag)) {
            resetTagState();
            expectTag = tag;
            tagRetries = 0;
            // A stopped tag re-entered after its cooldown without uploadNow keeps its marker,
            // whose time has already passed; any other tag clears it.
            if (uploadNow || !TextUtils.equals(tag, stoppedTag)) {
                stoppedTag = null;
                stopUntil = 0;
            }
            if (uploadNow) {
                completedTag = null;
            }
        }
        if (!uploadNow && TextUtils.equals(tag, completedTag)) {
            Logger.log("UserManager", "个推角色标签已由成功回执确认，跳过重复请求: tag=" + tag);
            expectTag = null;
            return;
        }
        // Pending work can remain here only when tag equals expectTag, because a new tag cleared
        // it above; the call then joins the running flow instead of sending another request.
        if (!TextUtils.isEmpty(tagSn) || !TextUtils.isEmpty(querySn) || tagRetryPending) {
            return;
        }
        queryTag();
    }

    /**
     * Drops the pending alias and its tasks; a confirmed alias is kept.
     */
    private void stopAliasFlow(String reason) {
        Logger.log("UserManager", "个推别名绑定停止: alias=" + alias + ", reason=" + reason);
        resetAliasState();
        alias = null;
        aliasClientId = null;
        aliasRetries = 0;
    }

    /**
     * Records expectTag as completed and ends the flow, so later non-forced bindTag calls for the
     * same tag send nothing.
     */
    private void completeTagFlow(String reason) {
        Logger.log("UserManager", "个推标签流程完成: tag=" + expectTag + ", reason=" + reason);
        completedTag = expectTag;
        stoppedTag = null;
        stopUntil = 0;
        clearExpectTag();
    }

    private User loadUser() {
        return ConfigReader.parseObject(ConfigStore.getString("user"), User.class);
    }

    /**
     * Maps user type to a role tag: 1 gives supplier, 0 seller, 3 daifa, and any other value, such
     * as 2, gives sheyin.
     */
    private String getRoleTag(User user) {
        if (user.getType() == 1) {
            return "supplier";
        }
        if (user.getType() == 0) {
            return "seller";
        }
        if (user.getType() == 3) {
            return "daifa";
        }
        return "sheyin";
    }

    /**
     * Reloads from ConfigStore when the in-memory user is null, as after logout.
     */
    public User getUser() {
        if (null == user) {
            user = loadUser();
        }
        return user;
    }

    public String getUsername() {
        return ConfigStore.getString("user_username");
    }

    /**
     * Handles the alias callback only for the outstanding serial, so late callbacks from timed-out
     * or reset requests do nothing. A SUCCESS for a user or ClientID that changed meanwhile is
     * discarded and binding restarts for the current user. A valid one promotes the pending alias
     * to confirmed, consumes the persisted force flag and moves on to the role tag.
     */
    public synchronized void onAliasBindResult(String serialNo, String code) {
        if (TextUtils.isEmpty(serialNo) || !TextUtils.equals(serialNo, aliasSn)) {
            return;
        }
        handler.removeCallbacks(aliasTimeoutTask);
        aliasSn = null;
        ErrorClassifier.ErrorAction type = ErrorClassifier.classifyBasic(parseCode(code));
        if (type == ErrorClassifier.ErrorAction.SUCCESS) {
            User current = getUser();
            if (current == null || !TextUtils.equals(current.getUser_id(), alias)
                    || !TextUtils.equals(clientId, aliasClientId)) {
                Logger.log("UserManager", "个推别名成功回执已过期，按当前用户重新绑定");
                alias = null;
                aliasClientId = null;
                rebindAlias();
                return;
            }
            confirmedAlias = alias;
            confirmedClientId = aliasClientId;
            alias = null;
            aliasClientId = null;
            aliasRetries = 0;
            // Read before the flag is cleared, so this bind still forces the tag while later binds
            // do not.
            boolean forcePush = forcePushTagOnNextBind;
            setForcePushTagOnNextBind(false);
            Logger.log("UserManager", "个推别名绑定已确认: alias=" + confirmedAlias);
            bindTag(getRoleTag(current), forcePush);
        } else if (type == ErrorClassifier.ErrorAction.RETRY) {
            scheduleAliasRetry("回执失败 code=" + code);
        } else {
            stopAliasFlow("不可重试错误 code=" + code);
        }
    }

    /**
     * Handles the tag query callback using classifyAccount codes. SUCCESS with the expected tag as
     * the only role tag completes the flow; otherwise the tag is set. Failures retry after the
     * query window or stop the tag with no end time.
     */
    public synchronized void onTagQueryResult(String serialNo, String code, Tag[] tags) {
        if (TextUtils.isEmpty(serialNo) || !TextUtils.equals(serialNo, querySn)) {
            return;
        }
        handler.removeCallbacks(tagQueryTimeoutTask);
        querySn = null;
        int parsedCode = parseCode(code);
        String tagDetail = joinTagNames(tags);
        Logger.log("UserManager", "个推标签查询回执处理: sn=" + serialNo + ", code=" + code + ", tags=" + tagDetail);
        ErrorClassifier.ErrorAction type = ErrorClassifier.classifyAccount(parsedCode);
        if (type == ErrorClassifier.ErrorAction.SUCCESS) {
            if (!TextUtils.isEmpty(expectTag) && containsExpectedTag(tags, expectTag)) {
                completeTagFlow("查询确认标签已匹配");
            } else {
                Logger.log("UserManager", "个推角色标签不匹配，准备设置: expectTag=" + expectTag + ", tags=" + tagDetail);
                requestSetTag(expectTag);
            }
        } else if (type == ErrorClassifier.ErrorAction.RETRY) {
            scheduleTagBind("查询回执失败 code=" + code, queryWindowRemaining(), true);
        } else {
            stopTagFlow("标签查询不可重试 code=" + code, Long.MAX_VALUE);
        }
    }

    /**
     * Handles the tag set callback. It shares the query timeout task, which is cancelled here, and
     * judges codes with classifyDetailed, as handleTagError does for the synchronous setTag
     * result.
     */
    public synchronized void onTagSetResult(String serialNo, String code) {
        if (TextUtils.isEmpty(serialNo) || !TextUtils.equals(serialNo, tagSn)) {
            return;
        }
        handler.removeCallbacks(tagQueryTimeoutTask);
        tagSn = null;
        int parsedCode = parseCode(code);
        if (ErrorClassifier.classifyDetailed(parsedCode) == ErrorClassifier.ErrorAction.SUCCESS) {
            completeTagFlow("设置标签成功");
        } else {
            handleTagError(parsedCode, "异步回执");
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Checks the in-memory user only, without the reload from ConfigStore that getUser does.
     */
    public boolean hasUserId() {
        return null != user && !TextUtils.isEmpty(user.getUser_id());
    }

    public boolean isLogin() {
        return hasUserId();
    }

    public boolean isLoggedIn() {
        return hasUserId();
    }

    public User getCurrentUser() {
        return getUser();
    }

    /**
     * Clears the user in memory and in ConfigStore, all binding state and the force flag. The last
     * pushed user id stays, so the next login by a different user counts as a switch.
     */
    public synchronized void logout() {
        this.user = null;
        this.syncedUser = null;
        this.supplierInfo = null;
        this.sellerInfo = null;
        resetAll();
        setForcePushTagOnNextBind(false);
        ConfigStore.remove("user");
    }

    /**
     * Binds without asking for a forced tag check; a force flag already persisted still applies.
     */
    public synchronized void rebindAlias() {
        bindCurrentUser(false);
    }

    /**
     * Needs a ClientID and a user id. If the alias for this user and ClientID is already
     * confirmed, only the tag step runs. If the same alias is still waiting for its callback or a
     * retry, nothing is sent; otherwise a new pending alias replaces any other and its bind
     * request goes out.
     */
    public synchronized void bindCurrentUser(boolean forceTagRequery) {
        if (TextUtils.isEmpty(clientId)) {
            Logger.log("UserManager", "个推还未注册 ClientID = " + null);
            return;
        }
        // Persisting the request first keeps it for the alias callback when the alias still has to
        // be bound.
        if (forceTagRequery && !forcePushTagOnNextBind) {
            setForcePushTagOnNextBind(true);
        }
        User current = getUser();
        if (current == null || TextUtils.isEmpty(current.getUser_id())) {
            Logger.log("UserManager", "个推别名绑定跳过: userId为空");
            return;
        }
        String userId = current.getUser_id();
        String roleTag = getRoleTag(current);
        boolean forceTag = forceTagRequery || forcePushTagOnNextBind;
        if (TextUtils.equals(userId, confirmedAlias) && TextUtils.equals(clientId, confirmedClientId)) {
            Logger.log("UserManager", "个推别名已由成功回执确认，跳过重复绑定: alias=" + userId);
            bindTag(roleTag, forceTag);
            // The flag was used by the bindTag call above, so it is cleared here.
            if (forceTag) {
                setForcePushTagOnNextBind(false);
            }
            return;
        }
        if (TextUtils.equals(userId, alias) && TextUtils.equals(clientId, aliasClientId)
                && (!TextUtils.isEmpty(aliasSn) || aliasRetryPending)) {
            Logger.log("UserManager", "个推别名正在绑定，跳过重复请求: alias=" + userId);
            return;
        }
        resetAliasState();
        alias = userId;
        aliasClientId = clientId;
        aliasRetries = 0;
        requestAliasBind();
    }

    /**
     * Unbinds with uploadFast false, unlike the user-switch path, and clears all binding state.
     */
    public void unbindCurrentUser() {
        User current = getUser();
        if (current != null) {
            unbindAlias(current.getUser_id(), false);
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * A new ClientID invalidates every binding and also the rate-limit times, so its first query
     * and set are not delayed by windows from the old one. Calling again with the same id changes
     * nothing.
     */
    public synchronized void setClientId(String clientId) {
        if (TextUtils.equals(this.clientId, clientId)) {
            return;
        }
        this.clientId = clientId;
        resetAll();
        lastSetTagTime = 0;
        lastQueryTime = 0;
    }

    public void setShareUser(ShareUser shareUser) {
        this.shareUser = shareUser;
    }

    /**
     * Persists the id under the key getUdid falls back to.
     */
    public void setUdid(String udid) {
        this.udid = udid;
        ConfigStore.putString("user_udid", this.udid);
    }

    public synchronized void onUserLogin(User user) {
        applyUser(user, false);
    }

    private User syncedUser;

    /**
     * Applies a server update only for the user held now. currentUserId must be non-empty and
     * equal both the held and the updated user id, and a non-empty currentSessionId must equal the
     * held session id; any failed check returns false. The same User object passed twice is
     * applied once and still returns true.
     */
    public synchronized boolean updateUserIfMatch(User updateUser, String currentUserId, String currentSessionId) {
        if (null == updateUser || null == user) {
            return false;
        }
        if (TextUtils.isEmpty(currentUserId) || !TextUtils.equals(currentUserId, user.getUser_id())) {
            return false;
        }
        if (!TextUtils.equals(currentUserId, updateUser.getUser_id())) {
            return false;
        }
        if (!TextUtils.isEmpty(currentSessionId)
                && !TextUtils.equals(currentSessionId, user.getSession_id())) {
            return false;
        }
        if (syncedUser == updateUser) {
            return true;
        }
        applyUser(updateUser, true);
        syncedUser = updateUser;
        return true;
    }

    public String getClientId() {
        return clientId;
    }

    public ShareUser getShareUser() {
        return shareUser;
    }

    /**
     * Until the privacy_agreement flag is set, it returns the fixed default id without reading the
     * device id. After that, the in-memory or stored id comes first, then the device id. If both
     * are empty, the default is kept in memory and returned on later calls.
     */
    public String getUdid() {
        if (TextUtils.isEmpty(udid)) {
            udid = ConfigStore.getString("user_udid");
        }

        if(!ConfigStore.getFlag("privacy_agreement")){
            return "defalut00000000";
        }

        if(TextUtils.isEmpty(udid)){
            udid = DeviceIdHelper.getDeviceId(K3Application.getInstance());
        }

        if(TextUtils.isEmpty(udid)){
            udid = "defalut00000000";
        }

        return udid;
    }
}
