/*
 * Everything here is set once in onCreate. Until it runs, getInstance and the manager getters
 * return null, and after it they return the same references. currentActivity is kept current by a
 * lifecycle callback registered at the end of onCreate.
 */
package com.qualedex.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.config.AppConfig;
import app.filter.FilterMenuStore;
import app.filter.MessageNotifier;
import app.filter.ValueCache;
import app.filter.UserManager;
import app.helper.CrashLogCollector;
import app.navigation.AppNavigator;
import app.session.SessionHelper;

import com.igexin.sdk.PushManager;
import com.qualedex.application.ad.AdSdkManager;
import com.qualedex.component.app.ContextHolder;

/**
 * The application: reads the brand configuration, installs the crash log, creates the user,
 * filter-menu, follow-state and push-message managers, wires the session, starts the ad and push
 * SDKs and keeps the activity in front.
 */
public class K3Application extends Application {

    /**
     * Assigned only in onCreate and never reset, so it holds this application from then on.
     */
    private static K3Application instance;

    private UserManager userManager;
    private FilterMenuStore settingConfigManager;
    private ValueCache productManager;
    private MessageNotifier messageHandleManager;
    /**
     * Written by the lifecycle callbacks, which run on the main thread. It may be null between a
     * destroy and the next create or resume.
     */
    private Activity currentActivity;

    public static K3Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any init call, so code reached from those calls already gets this application
        // from getInstance.
        instance = this;
        ContextHolder.init(this);
        AppConfig.init(this);
        CrashLogCollector.INSTANCE.install(this);
        // Each manager comes from its own factory, given this application. The getters below
        // return these stored references.
        userManager = UserManager.getInstance(this);
        settingConfigManager = FilterMenuStore.get(this);
        productManager = ValueCache.get(this);
        messageHandleManager = MessageNotifier.getInstance(this);
        SessionHelper.initSession(this);
        AdSdkManager.INSTANCE.init(this);
        PushManager.getInstance().initialize(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set on create as well as on resume, so a new activity counts as current before
                // it reaches the foreground.
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Returning to an earlier activity, e.g. going back from B to A, makes A current
                // again.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Clears only the current activity: if A is destroyed while B is current, B stays.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public Context getContext() {
        return getApplicationContext();
    }

    /** The activity most recently created or resumed, or null once it is destroyed. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public UserManager getUserManager() {
        return userManager;
    }

    public FilterMenuStore getSettingConfigManager() {
        return settingConfigManager;
    }

    public ValueCache getProductManager() {
        return productManager;
    }

    public MessageNotifier getMessageHandleManager() {
        return messageHandleManager;
    }

    /** Unbinds the push alias, forgets the stored user and tells listeners the login ended. */
    public void logout() {
        userManager.unbindCurrentUser();
        userManager.logout();
        AppNavigator.disableTracking();
    }
}
