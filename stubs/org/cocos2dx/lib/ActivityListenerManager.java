/*
 * Stand-in for the Cocos2d-x application listener hub (org.cocos2dx.lib.ActivityListenerManager):
 * each application event is written as one log line naming it.
 */
package org.cocos2dx.lib;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class ActivityListenerManager {
    private static final String TAG = "ActivityListenerManager";
    private static final ActivityListenerManager sInstance = new ActivityListenerManager();

    public static ActivityListenerManager getInstance() {
        return sInstance;
    }

    public void onAppCreate(Application application) {
        Log.i(TAG, "onAppCreate");
    }

    public void onAppAttachBaseContext(Context base) {
        Log.i(TAG, "onAppAttachBaseContext");
    }

    public void onAppTerminate() {
        Log.i(TAG, "onAppTerminate");
    }

    public void onAppLowMemory() {
        Log.i(TAG, "onAppLowMemory");
    }
}
