/*
 * Builds its whole content in code from one CENTER_CROP image view, then schedules its own finish,
 * so no layout file or caller is needed to close it.
 */
package com.dalrador.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obnezo.kol.R;

/**
 * Splash shown on top of the game; it closes itself after SPLASH_MILLIS, back to the game.
 */
public class ZhiShangSplashActivityEx extends Activity {
    public static final long SPLASH_MILLIS = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setContentView(splash);
        // Posted on the main looper so finish runs on the UI thread; the delay counts from
        // onCreate, not from when the image is first drawn.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, SPLASH_MILLIS);
    }
}
