/*
 * Serializable holder for one native crash report, filled by
 * NativeCrashMonitor.nativeCrashCallback and handed to each registered callback. It carries the
 * native stack text read from the crash file, a Java stack of the crashing thread, recent logcat
 * text, and the signal number and si_code parsed from the crash JSON.
 */
package com.cytavel.apm.nativemonitor;

import java.io.Serializable;

public class NativeCrashInfo implements Serializable {
    private String nativeStackTrace;
    private String javaStackTrace;
    private String log;
    private int sigCode;
    private int signo;

    public NativeCrashInfo() {
    }

    public String getJavaStackTrace() {
        return this.javaStackTrace;
    }

    public String getLog() {
        return this.log;
    }

    public String getNativeStackTrace() {
        return this.nativeStackTrace;
    }

    public int getSigCode() {
        return this.sigCode;
    }

    public int getSigno() {
        return this.signo;
    }

    public void setJavaStackTrace(String javaStackTrace) {
        this.javaStackTrace = javaStackTrace;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setNativeStackTrace(String nativeStackTrace) {
        this.nativeStackTrace = nativeStackTrace;
    }

    public void setSigCode(int sigCode) {
        this.sigCode = sigCode;
    }

    public void setSigno(int signo) {
        this.signo = signo;
    }
}
