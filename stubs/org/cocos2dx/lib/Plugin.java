/*
 * Stand-in for the Cocos2d-x plugin base class (org.cocos2dx.lib.Plugin) that Lua calls into.
 * Its lifecycle methods do nothing; the plugins override them.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public class Plugin {
    protected Activity mMainActivity;
    protected boolean mDebug;

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void configDeveloperInfo(JSONObject cpInfo) {
    }

    public void stop() {
    }

    protected void LogD(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    protected void LogE(String msg, Exception e) {
        Log.e(getClass().getSimpleName(), msg, e);
    }
}
