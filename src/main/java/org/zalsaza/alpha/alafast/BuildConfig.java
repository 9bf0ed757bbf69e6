package org.zalsaza.alpha.alafast;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
