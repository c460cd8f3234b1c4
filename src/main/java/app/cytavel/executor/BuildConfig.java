package app.cytavel.executor;

public final class BuildConfig {
    public static final String APPLICATION_ID = "app.cytavel.executor";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
}
