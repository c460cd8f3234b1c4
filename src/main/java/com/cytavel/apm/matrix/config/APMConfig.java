/*
 * Gathers which monitors to switch on, together with the shared objects they need (an
 * OkHttpClient, an InfoProvider and a native crash config), into an object that exposes only
 * getters. Values are set on the nested Builder, obtained from newBuilder, and build copies every
 * builder field into a fresh APMConfig. The builder and the config declare different defaults, so
 * the values a caller sees depend on whether the instance came from build.
 */
package com.cytavel.apm.matrix.config;

import com.cytavel.apm.matrix.provide.DefaultInfoProvider;
import com.cytavel.apm.matrix.provide.InfoProvider;
import com.cytavel.apm.nativemonitor.NativeCrashMonitorConfig;

import okhttp3.OkHttpClient;

/**
 * With no declared constructor, the implicit public one exists; an instance made that way keeps
 * the defaults below, such as enableSessions false and envTag null.
 */
public final class APMConfig {
    private NativeCrashMonitorConfig nativeCrashMonitorConfig;
    private String envTag;
    private String splashActivity;
    private String sessionDurationTime;
    private OkHttpClient okHttpClient;
    private InfoProvider infoProvider;

    private boolean enableFps = false;
    private boolean enableNetwork = false;
    private boolean enablePageLoad = false;
    private boolean enableStartup = false;
    private boolean enableCrash = false;
    private boolean enableAnr = false;
    private boolean enableEvilMethod = false;
    private boolean enableColdStartup = false;
    private boolean enableOOM = false;
    private boolean enableBattery = false;

    /**
     * Starts true here and in the builder, so it stays on unless it is turned off explicitly.
     */
    private boolean needAgreePolicy = true;
    /**
     * False here but true in the builder, so build() yields sessions enabled unless
     * enableSessions(false) is called.
     */
    private boolean enableSessions = false;

    public String getEnvTag() {
        return envTag;
    }

    public InfoProvider getInfoProvider() {
        return infoProvider;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public String getSessionDurationTime() {
        return sessionDurationTime;
    }

    public String getSplashActivity() {
        return splashActivity;
    }

    /**
     * Checks only seven flags; cold startup, OOM, battery, sessions and native crash are not
     * counted. For example, a config with only enableBattery(true) still returns true here.
     */
    public boolean isAllDisable() {
        return !enableFps && !enableNetwork && !enablePageLoad && !enableStartup && !enableCrash && !enableAnr && !enableEvilMethod;
    }

    public boolean isEnableAnr() {
        return enableAnr;
    }

    public boolean isEnableBattery() {
        return enableBattery;
    }

    public boolean isEnableColdStartup() {
        return enableColdStartup;
    }

    public boolean isEnableCrash() {
        return enableCrash;
    }

    public boolean isEnableEvilMethod() {
        return enableEvilMethod;
    }

    public boolean isEnableFps() {
        return enableFps;
    }

    /**
     * Returns false when no native crash config was supplied; otherwise it defers to that config's
     * own isEnable.
     */
    public boolean isEnableNativeCrash() {
        return nativeCrashMonitorConfig != null && nativeCrashMonitorConfig.isEnable();
    }

    public boolean isEnableNetwork() {
        return enableNetwork;
    }

    public boolean isEnableOOM() {
        return enableOOM;
    }

    public boolean isEnablePageLoad() {
        return enablePageLoad;
    }

    public boolean isEnableSessions() {
        return enableSessions;
    }

    public boolean isEnableStartup() {
        return enableStartup;
    }

    /**
     * Returns null when the builder was never given a native crash config, so check for null or
     * use isEnableNativeCrash before using it.
     */
    public NativeCrashMonitorConfig nativeCrashConfig() {
        return nativeCrashMonitorConfig;
    }

    public boolean needAgreePolicy() {
        return needAgreePolicy;
    }

    public static final class Builder {
        /**
         * The string options start as empty strings rather than null, so a built config holds null
         * for them only if a caller passes null.
         */
        private String envTag = "";
        private String splashActivity = "";
        private String sessionDurationTime = "";
        private InfoProvider infoProvider;
        private NativeCrashMonitorConfig nativeCrashMonitorConfig;
        private OkHttpClient okHttpClient;

        private boolean enableFps = false;
        private boolean enableNetwork = false;
        private boolean enablePageLoad = false;
        private boolean enableStartup = false;
        private boolean enableCrash = false;
        private boolean enableAnr = false;
        private boolean enableEvilMethod = false;
        private boolean enableColdStartup = false;
        private boolean enableOOM = false;
        private boolean enableBattery = false;

        private boolean needAgreePolicy = true;
        private boolean enableSessions = true;

        /**
         * Private, so builders come only from newBuilder. Each builder creates its own
         * DefaultInfoProvider, and okHttpClient stays null unless one is supplied.
         */
        private Builder() {
            okHttpClient = null;
            infoProvider = new DefaultInfoProvider();
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Each call creates a new config. Flags and strings are copied, while the client, provider
         * and native crash config are shared by reference, so two build calls give two configs
         * that hold the same objects. Later builder calls do not change configs that were already
         * built.
         */
        public APMConfig build() {
            APMConfig config = new APMConfig();
            config.envTag = envTag;
            config.splashActivity = splashActivity;
            config.enableCrash = enableCrash;
            config.enableFps = enableFps;
            config.enableNetwork = enableNetwork;
            config.enablePageLoad = enablePageLoad;
            config.enableStartup = enableStartup;
            config.enableAnr = enableAnr;
            config.enableEvilMethod = enableEvilMethod;
            config.enableColdStartup = enableColdStartup;
            config.enableOOM = enableOOM;
            config.enableBattery = enableBattery;
            config.needAgreePolicy = needAgreePolicy;
            config.enableSessions = enableSessions;
            config.sessionDurationTime = sessionDurationTime;

            config.okHttpClient = okHttpClient;
            config.infoProvider = infoProvider;
            config.nativeCrashMonitorConfig = nativeCrashMonitorConfig;

            return config;
        }

        public Builder enableAnr(boolean isEnable) {
            enableAnr = isEnable;
            return this;
        }

        public Builder enableBattery(boolean isEnable) {
            enableBattery = isEnable;
            return this;
        }

        public Builder enableColdStartup(boolean isEnable) {
            enableColdStartup = isEnable;
            return this;
        }

        public Builder enableCrash(boolean isEnable) {
            enableCrash = isEnable;
            return this;
        }

        public Builder enableEvilMethod(boolean isEnable) {
            enableEvilMethod = isEnable;
            return this;
        }

        public Builder enableFps(boolean isEnable) {
            enableFps = isEnable;
            return this;
        }

        public Builder enableNetwork(boolean isEnable) {
            enableNetwork = isEnable;
            return this;
        }

        public Builder enableOOM(boolean isEnable) {
            enableOOM = isEnable;
            return this;
        }

        public Builder enablePageLoad(boolean isEnable) {
            enablePageLoad = isEnable;
            return this;
        }

        public Builder enableSessions(boolean isEnable) {
            this.enableSessions = isEnable;
            return this;
        }

        public Builder enableStartup(boolean isEnable) {
            enableStartup = isEnable;
            return this;
        }

        public Builder envTag(String tag) {
            envTag = tag;
            return this;
        }

        /**
         * Passing null replaces the default provider, and build then gives null to the config.
         */
        public Builder infoProvider(InfoProvider infoProvider) {
            this.infoProvider = infoProvider;
            return this;
        }

        public Builder nativeCrashConfig(NativeCrashMonitorConfig config) {
            nativeCrashMonitorConfig = config;
            return this;
        }

        public Builder needAgreePolicy(boolean needAgreePolicy) {
            this.needAgreePolicy = needAgreePolicy;
            return this;
        }

        /**
         * No default client is created, so getOkHttpClient returns null unless a client is passed
         * here.
         */
        public Builder okHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder sessionDurationTime(String sessionDurationTime) {
            this.sessionDurationTime = sessionDurationTime;
            return this;
        }

        public Builder splashActivity(String splashActivity) {
            this.splashActivity = splashActivity;
            return this;
        }
    }
}
