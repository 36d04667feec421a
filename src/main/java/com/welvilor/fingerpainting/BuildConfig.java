package com.welvilor.fingerpainting;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("true");
}
