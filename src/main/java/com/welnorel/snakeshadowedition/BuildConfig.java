package com.welnorel.snakeshadowedition;

public final class BuildConfig {

    public final static boolean DEBUG = false;
}
