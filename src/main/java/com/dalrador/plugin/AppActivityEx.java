/*
 * Game activity that initializes YogrtSdk2 and forwards resume and pause to it. For its lifetime
 * it is also registered with SdkListenerManager, and it opens ZhiShangSplashActivityEx when the
 * listener's onCallback fires.
 */
package com.dalrador.plugin;

import android.content.Intent;
import android.os.Bundle;

import com.quadara.yogrt.android.YogrtSdk2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivityEx extends Cocos2dxActivity implements SdkListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and the SDK init, so the activity is listed
        // before either runs; onDestroy removes it again.
        SdkListenerManager.getInstance().addListener(this);
        super.onCreate(savedInstanceState);
        YogrtSdk2.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        SdkListenerManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onCallback() {
        Intent intent = new Intent(this, ZhiShangSplashActivityEx.class);
        startActivity(intent);
    }

    @Override
    public void onInitSucceed() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Exceptions from the SDK are printed and swallowed.
        try {
            YogrtSdk2.getInstance().onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            YogrtSdk2.getInstance().onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
