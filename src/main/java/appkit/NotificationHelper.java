/*
 * Registers notification channels on Android 8.0 and above. Each channel has high importance, the
 * default notification sound, lights, a badge and a fixed vibration pattern. createDefaultChannel
 * uses the fixed id "default". On older versions nothing happens, because channels do not exist
 * there.
 */
package appkit;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import app.util.SdkVersion;

/**
 * 通知辅助类
 * 
 */
public class NotificationHelper {
    /**
     * 默认通知渠道 ID
     */
    private static final String DEFAULT_CHANNEL_ID = "default";

    /**
     * 创建默认通知渠道
     *
     * @param context 上下文
     */
    public static void createDefaultChannel(Context context) {
        createChannel(context, DEFAULT_CHANNEL_ID, "应用消息通知");
    }

    /**
     * 创建通知渠道
     *
     * @param context    上下文
     * @param channelId  渠道 ID
     * @param channelName 渠道名称
     */
    public static void createChannel(Context context, String channelId, String channelName) {
        // Below Oreo the NotificationChannel class is unavailable, so the method must return
        // before touching it.
        if (!SdkVersion.isOreoOrAbove()) {
            return;
        }
        
        final NotificationManager notificationManager = (NotificationManager) 
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // IMPORTANCE_HIGH allows heads-up display. After a channel exists, the system keeps its
        // importance, sound and vibration, and only the user can change them.
        final NotificationChannel channel = new NotificationChannel(channelId, channelName, 
                NotificationManager.IMPORTANCE_HIGH);
        
        // 编辑渠道设置
        channel.setDescription("新消息通知");
        channel.enableLights(true);
        channel.shouldShowLights();
        channel.setShowBadge(true);
        channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
        channel.enableVibration(true);
        // The first value is the delay before vibrating, and the rest alternate on and off in
        // milliseconds, for 2800 ms in total.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        
        // Calling this again with an existing id does not recreate the channel. Only its name and
        // description are updated.
        notificationManager.createNotificationChannel(channel);
    }
}
