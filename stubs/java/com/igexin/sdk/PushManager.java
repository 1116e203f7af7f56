// Stand-in for the Getui push SDK's PushManager.
package com.igexin.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.QueryTagCmdMessage;
import com.igexin.sdk.message.SetTagCmdMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * initialize(Context) hands the app a client id; it keeps in memory the alias and tags the app sets, answers each
 * command with a success receipt carrying the same sn, and delivers client ids and pass-through messages
 * handed to it (deliverClientId / deliverMessage, for the app's own code and tests) to the GTIntentService
 * subclass that the app's manifest declares. Everything arrives on the main thread, after the call returns.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String SUCCESS = "0";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GTIntentService service;
    private boolean pushOn = true;
    private String clientId;
    private String alias;
    private Tag[] tags = new Tag[0];

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        String id;
        synchronized (this) {
            if (clientId == null) {
                clientId = "cid-" + UUID.randomUUID().toString().replace("-", "");
            }
            id = clientId;
        }
        deliverClientId(context, id);
    }

    public synchronized boolean bindAlias(Context context, String alias, String sn) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        this.alias = alias;
        sendCommandResult(context, new BindAliasCmdMessage(sn, SUCCESS));
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (alias == null || alias.isEmpty()) {
            return false;
        }
        if (alias.equals(this.alias)) {
            this.alias = null;
        }
        sendCommandResult(context, new UnBindAliasCmdMessage(sn, SUCCESS));
        return true;
    }

    public synchronized int setTag(Context context, Tag[] tags, String sn) {
        this.tags = tags == null ? new Tag[0] : tags.clone();
        sendCommandResult(context, new SetTagCmdMessage(sn, SUCCESS));
        return 0;
    }

    public synchronized int queryTag(Context context, String sn) {
        sendCommandResult(context, new QueryTagCmdMessage(sn, SUCCESS, tags.clone()));
        return 0;
    }

    public synchronized boolean isPushTurnedOn(Context context) {
        return pushOn;
    }

    public synchronized void turnOnPush(Context context) {
        pushOn = true;
    }

    public synchronized void turnOffPush(Context context) {
        pushOn = false;
    }

    /** The alias last bound by the app, or null. */
    public synchronized String getAlias() {
        return alias;
    }

    /** The tags last set by the app. */
    public synchronized Tag[] getTags() {
        return tags.clone();
    }

    /** Hands a client id to the app's push service, as the push service does once it has registered. */
    public void deliverClientId(Context context, String clientId) {
        post(context, s -> s.onReceiveClientId(context, clientId));
    }

    /** Hands a pass-through message to the app's push service; dropped while push is turned off. */
    public void deliverMessage(Context context, String payload) {
        if (!isPushTurnedOn(context)) {
            return;
        }
        byte[] bytes = payload.getBytes(StandardCharsets.UTF_8);
        post(context, s -> s.onReceiveMessageData(context, new GTTransmitMessage(bytes)));
    }

    private void sendCommandResult(Context context, GTCmdMessage message) {
        post(context, s -> s.onReceiveCommandResult(context, message));
    }

    private interface Delivery {
        void to(GTIntentService service);
    }

    private void post(Context context, Delivery delivery) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mainHandler.post(() -> {
            GTIntentService target = resolveService(appContext);
            if (target != null) {
                delivery.to(target);
            }
        });
    }

    private synchronized GTIntentService resolveService(Context context) {
        if (service != null) {
            return service;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services == null) {
                return null;
            }
            for (ServiceInfo serviceInfo : info.services) {
                Class<?> type;
                try {
                    type = Class.forName(serviceInfo.name, true, context.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue;
                }
                if (GTIntentService.class.isAssignableFrom(type)) {
                    service = (GTIntentService) type.getDeclaredConstructor().newInstance();
                    return service;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
