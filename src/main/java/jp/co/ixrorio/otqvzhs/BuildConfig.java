package jp.co.ixrorio.otqvzhs;

public final class BuildConfig {

    public static final boolean DEBUG = true;

}
