/*
 * Stand-in for the Cocos2d-x plugin helper (org.cocos2dx.lib.PluginHelper). There is no GL thread
 * and no Lua state here: both threads are the main looper, and what Lua would receive is written
 * as one log line under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class PluginHelper {
    public static final String TAG = "Lua";

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnGLThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
    }

    public static void removeLuaFunction(int luaFunctionId) {
        Log.i(TAG, "remove " + luaFunctionId);
    }
}
