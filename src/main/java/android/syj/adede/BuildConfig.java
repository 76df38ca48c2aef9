package android.syj.adede;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
