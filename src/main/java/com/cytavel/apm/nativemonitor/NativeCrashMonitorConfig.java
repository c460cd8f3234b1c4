/*
 * Settings for NativeCrashMonitor, made through the Builder returned by
 * newNativeCrashMonitorConfig and copied field by field in build. The Builder's fields start as
 * false, 0 and null, so the initial values declared here are always replaced. For example, a
 * config built with only enable(true) has dumpLogcatMaxLines 0 and no save directory.
 */
package com.cytavel.apm.nativemonitor;

/**
 * Config for {@link NativeCrashMonitor}
 */
public class NativeCrashMonitorConfig {
    private boolean dumpLogcat = true;
    private int dumpLogcatMaxLines = 200;
    private boolean nativeDumpAllThreads = false;
    private int nativeDumpAllThreadCountMax = 10;
    private boolean enable;
    private String nativeCrashSaveDir;
    private ILogger logger;

    private NativeCrashMonitorConfig(Builder builder) {
        this.enable = builder.enable;
        this.dumpLogcat = builder.dumpLogcat;
        this.dumpLogcatMaxLines = builder.dumpLogcatMaxLines;
        this.nativeCrashSaveDir = builder.nativeCrashSaveDir;
        this.logger = builder.logger;
        this.nativeDumpAllThreads = builder.nativeDumpAllThreads;
        this.nativeDumpAllThreadCountMax = builder.nativeDumpAllThreadCountMax;
    }

    public static Builder newNativeCrashMonitorConfig() {
        return new Builder();
    }

    /**
     * Zero or less makes the monitor collect no logcat lines.
     */
    public int getDumpLogcatMaxLines() {
        return dumpLogcatMaxLines;
    }

    public ILogger getLogger() {
        return logger;
    }


    /**
     * May be null or empty, in which case NativeCrashMonitor uses its default directory.
     */
    public String getNativeCrashSaveDir() {
        return nativeCrashSaveDir;
    }

    public int getNativeDumpAllThreadCountMax() {
        return nativeDumpAllThreadCountMax;
    }

    public boolean isDumpLogcat() {
        return dumpLogcat;
    }

    /**
     * When false, NativeCrashMonitor's constructor returns before loading the native library or
     * creating any directory.
     */
    public boolean isEnable() {
        return enable;
    }

    public boolean isNativeDumpAllThreads() {
        return nativeDumpAllThreads;
    }

    /**
     * Each setter stores its value and returns the same Builder, so calls can be chained. build
     * can be called more than once, each time giving a new config from the current values.
     */
    public static final class Builder {
        private boolean dumpLogcat;
        private int dumpLogcatMaxLines;
        private boolean nativeDumpAllThreads;
        private int nativeDumpAllThreadCountMax;
        private boolean enable;
        private String nativeCrashSaveDir;
        private ILogger logger;

        private Builder() {
        }


        public NativeCrashMonitorConfig build() {
            return new NativeCrashMonitorConfig(this);
        }

        public Builder dumpLogcat(boolean val) {
            dumpLogcat = val;
            return this;
        }

        public Builder dumpLogcatMaxLines(int val) {
            dumpLogcatMaxLines = val;
            return this;
        }

        public Builder enable(boolean val) {
            enable = val;
            return this;
        }

        public Builder logger(ILogger val) {
            logger = val;
            return this;
        }

        public Builder nativeCrashSaveDir(String val) {
            nativeCrashSaveDir = val;
            return this;
        }

        public Builder nativeDumpAllThreadCountMax(int val) {
            nativeDumpAllThreadCountMax = val;
            return this;
        }

        public Builder nativeDumpAllThreads(boolean val) {
            nativeDumpAllThreads = val;
            return this;
        }
    }
}
