/*
 * Turns incoming push payloads into stored messages and system notifications, and shows a chain of
 * account-binding dialogs. onPushReceived parses on the calling thread and posts routing to a
 * main-looper Handler; routeMessage saves the message, picks a tap target by message type and
 * passes it to showNotification. The single shared instance holds the first context given, its
 * NotificationManager and that Handler. A handler message with what 1 opens the bind dialog, which
 * leads to the unbind dialog and then a final notice.
 */
package app.filter;

import app.dialog.DialogFactory;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import app.config.AppConfig;
import app.config.DrawableIds;
import app.config.StringIds;
import app.helper.AppInstallChecker;
import app.util.Logger;
import com.qualedex.application.ui.login.LoginActivity;
import app.migration.MessageStore;

import com.qualedex.application.K3Application;
import com.qualedex.application.db.AppMessage;
import com.qualedex.application.model.PushMessage;
import com.qualedex.application.ui.MainActivity;
import com.qualedex.application.ui.webview.WebViewActivity;

public class MessageNotifier {

    private static MessageNotifier instance;

    private final Context context;
    private final NotificationManager notificationManager;
    /**
     * Bound to the main looper, so posted runnables and callback messages run on the UI thread,
     * where the dialogs and activity lookups happen.
     */
    private Handler handler;

    private MessageNotifier(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The callback field initializer runs before this constructor body, so the Handler
        // receives a non-null callback.
        this.handler = new Handler(Looper.getMainLooper(), callback);
    }

    /**
     * The context from the first call is kept in the static instance; contexts passed on later
     * calls are ignored.
     */
    public static MessageNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new MessageNotifier(context);
        }
        return instance;
    }

    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what 1 is handled; returning false lets the Handler also run its own
            // handleMessage.
            if (msg.what == 1) {
                showBindDialog();
            }
            return false;
        }
    };

    /**
     * Saving happens before the switch, so the message is stored even when it is delivered in-app
     * or building the notification throws later.
     */
    private void routeMessage(PushMessage message) {
        AppMessage appMessage = AppInstallChecker.toAppMessage(message);
        MessageStore.save(appMessage);

        PendingIntent pendingIntent;
        // Types 0 and 1 and every type other than 2 open WebViewActivity with the message URL;
        // type 2 targets MainActivity.
        switch (message.getType()) {
            case 0:
            case 1:
                Intent betResultIntent = new Intent(context, WebViewActivity.class);
                betResultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                betResultIntent.putExtra("title", context.getString(StringIds.webPageTitle));
                betResultIntent.putExtra("url", message.getUrl());
                // Request code 0 with FLAG_UPDATE_CURRENT makes pending intents for the same
                // activity match, so the newest extras replace the URL in any earlier one still
                // held.
                pendingIntent = PendingIntent.getActivity(context, 0, betResultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
            case 2:
                // High-level messages go straight to an open MainActivity instead of a notification intent
                Activity topActivity = K3Application.getInstance().getCurrentActivity();
                // For example, a level 6 message with MainActivity on top is handled in-app, while
                // level 5, or any other top activity, gets an intent that opens MainActivity. The
                // notification is still posted in both cases, with a null content intent in the
                // in-app case.
                if (topActivity != null && topActivity instanceof MainActivity && message.getLevel() > 5) {
                    ((MainActivity) topActivity).handlePushMessage(message);
                    pendingIntent = null;
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                break;
            default:
                Intent globalLinkIntent = new Intent(context, WebViewActivity.class);
                globalLinkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                globalLinkIntent.putExtra("title", context.getString(StringIds.webPageTitle));
                globalLinkIntent.putExtra("url", message.getUrl());
                pendingIntent = PendingIntent.getActivity(context, 0, globalLinkIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                break;
        }
        
        // Null or empty title and text fall back to fixed default strings, so the notification
        // never shows blank.
        String title = message.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "新消息";
        }

        String msg = message.getMsg();
        if (TextUtils.isEmpty(msg)) {
            msg = "您有一条新的消息提醒";
        }
        showNotification(pendingIntent, title, msg);
    }

    private void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Reads the current activity at call time; the first button starts LoginActivity from it and
     * the second moves to the unbind dialog.
     */
    private void showBindDialog() {
        final Activity activity = K3Application.getInstance().getCurrentActivity();
        DialogFactory.createConfirmDialog(activity,
                "关联",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                },
                "不关联",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showUnbindDialog();
                    }
                },
                "绑定用户名*关联手机号",
                "亲，系统暂未检测到你的手机号和用户名有关联！如需要手机号登录时产生的数据和用户名登陆时产生的数据共享，则需要关联。")
        .show();
    }

    /**
     * The first button returns to the bind dialog and the second shows the final notice, so the
     * two dialogs can alternate until the user picks login or the notice.
     */
    private void showUnbindDialog() {
        DialogFactory.createConfirmDialog(K3Application.getInstance().getCurrentActivity(),
                "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showBindDialog();
                    }
                },
                "稍后绑定",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showUnbindNotice();
                    }
                },
                "温馨提示",
                "确认退出账号关联，将不再共享手机号登录和用户名登陆后所产生的数据共享！！！")
                .show();
    }

    /**
     * Ends the chain: it passes no click listener, so nothing in this class follows it.
     */
    private void showUnbindNotice() {
        DialogFactory.createSingleButtonDialog(K3Application.getInstance().getCurrentActivity(),
                "确定",
                null,
                "退出绑定",
                "如需要绑定，可前往我的 》 个人资料页 》 绑定账号 共享数据一栏目再次绑定即可。")
                .show();
    }

    /**
     * Null or empty IDs are only logged. The stored client ID is replaced only when it differs,
     * but rebindAlias runs whenever a user ID exists, even for an unchanged ID.
     */
    public void bindAlias(String clientId) {
        if (!TextUtils.isEmpty(clientId)) {
            Logger.info("K3MessageHandleManager", "绑定别名clientId：" + clientId);
            UserManager userManager = K3Application.getInstance().getUserManager();
            if (!TextUtils.equals(clientId, userManager.getClientId())) {
                userManager.setClientId(clientId);
            }

            if (userManager.hasUserId()) {
                K3Application.getInstance().getUserManager().rebindAlias();
            }
        } else {
            Logger.info("K3MessageHandleManager", "绑定别名失败, 获取到的clientId为空");
        }
    }

    /**
     * A null or empty payload is ignored silently; a payload that parses to null is logged and
     * dropped before anything is posted.
     */
    public void onPushReceived(String sunbjectContent) {
        if (!TextUtils.isEmpty(sunbjectContent)) {
            final PushMessage pushMessage = PushMessage.parser(sunbjectContent);
            if (pushMessage == null) {
                Logger.warn("K3MessageHandleManager", "推送消息数据格式错误，解析失败");
                return;
            }

            postToHandler(new Runnable() {
                @Override
                public void run() {
                    // Any exception from saving or showing is caught and logged here, so it never
                    // reaches the main looper.
                    try {
                        routeMessage(pushMessage);
                        Logger.error("K3MessageHandleManager", " [state] --- handlePushMessage: display message success");
                    } catch (Exception e) {
                        Logger.error("K3MessageHandleManager", " [state] --- handlePushMessage: display message wrong");
                    }
                }
            });
        }
    }

    public void showNotification(PendingIntent pendingIntent, String title, String content) {
        Notification notification = null;

        Resources res = context.getResources();
        Bitmap bm = BitmapFactory.decodeResource(res, DrawableIds.notificationIcon);
        int sdkInt = Build.VERSION.SDK_INT;
        // Before API 26 there are no notification channels, so the "1" channel ID given to the
        // builder has no effect there.
        if (sdkInt < Build.VERSION_CODES.O) {
            notification = new NotificationCompat.Builder(context, "1")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(DrawableIds.notificationIcon)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build();

            // DEFAULT_ALL requests the default sound, vibration and lights; assigning flags
            // replaces every builder-set flag with FLAG_AUTO_CANCEL alone.
            int defaults = Notification.DEFAULT_ALL;
            notification.defaults = defaults;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        } else if (sdkInt >= Build.VERSION_CODES.O) {
            // The channel is created on every call; for an existing ID Android keeps the
            // importance, sound, vibration and lights from the first creation and only updates
            // name and description, so edits below reach only new installs or a new channel ID.
            String channelId = "message";
            Uri defaultUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel channel = new NotificationChannel(channelId, "新消息通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("新消息通知");
            channel.enableLights(true);
            int color = AppConfig.defaultColor;
            channel.setLightColor(color);
            channel.enableVibration(true);
            channel.shouldShowLights();
            channel.setSound(defaultUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Values are milliseconds alternating wait and vibrate, starting with a 100 ms wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            channel.setShowBadge(false);

            notificationManager.createNotificationChannel(channel);

            // setLights asks for 500 ms on and 1000 ms off in the configured color; setAutoCancel
            // removes the notification when tapped.
            notification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(DrawableIds.notificationIcon)
                    .setLargeIcon(bm)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setLights(color, 500, 1000)
                    .build();

            int defaults = Notification.DEFAULT_ALL;
            notification.defaults = defaults;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        // A fixed notification ID means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(9527, notification);
    }

}
