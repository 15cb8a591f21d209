package com.drabedex.android.qinbaostorytv;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
