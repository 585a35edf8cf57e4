/*
 * Application subclass that forwards process lifecycle events to the ActivityListenerManager
 * singleton, handing it the application on creation and the base context on attach.
 */
package com.dalrador.plugin;

import android.app.Application;
import android.content.Context;

import org.cocos2dx.lib.ActivityListenerManager;

public class AyouApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ActivityListenerManager.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base){
        // Forwarded before super, so the manager gets the base context before the application has
        // one attached.
        ActivityListenerManager.getInstance().onAppAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        ActivityListenerManager.getInstance().onAppTerminate();
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        ActivityListenerManager.getInstance().onAppLowMemory();
        super.onLowMemory();
    }
}
