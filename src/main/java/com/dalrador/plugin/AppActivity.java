/*
 * Game activity that initializes the YogrtSdk2 singleton on creation and forwards resume and pause
 * to it after the engine's own handling.
 */
package com.dalrador.plugin;

import android.os.Bundle;

import com.quadara.yogrt.android.YogrtSdk2;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YogrtSdk2.getInstance().init(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // SDK failures are only printed, so the activity's resume and pause still complete.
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
