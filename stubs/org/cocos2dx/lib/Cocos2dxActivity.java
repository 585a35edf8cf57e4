/*
 * Stand-in for the Cocos2d-x engine's host activity (org.cocos2dx.lib.Cocos2dxActivity): no GL
 * view and no native library. Plugins attached to it receive the activity's lifecycle.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxActivity extends Activity {
    private final List<Plugin> mPlugins = new ArrayList<>();

    /** What the Lua side does when it creates a plugin: hands it this activity and creates it. */
    public void attachPlugin(Plugin plugin) {
        plugin.mMainActivity = this;
        mPlugins.add(plugin);
        plugin.onCreate(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (Plugin plugin : mPlugins) plugin.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        for (Plugin plugin : mPlugins) plugin.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (Plugin plugin : mPlugins) plugin.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (Plugin plugin : mPlugins) plugin.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (Plugin plugin : mPlugins) plugin.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Plugin plugin : mPlugins) plugin.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Plugin plugin : mPlugins) plugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        for (Plugin plugin : mPlugins) {
            plugin.stop();
            plugin.onDestroy();
        }
        super.onDestroy();
    }
}
