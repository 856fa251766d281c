package com.mia.whpd;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
