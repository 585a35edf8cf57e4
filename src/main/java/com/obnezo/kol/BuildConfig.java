package com.obnezo.kol;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
