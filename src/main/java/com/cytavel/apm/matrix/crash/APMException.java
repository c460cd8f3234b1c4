/*
 * Holds one crash as strings: the printed stack trace, the exception class name, a date formatted
 * from the given timestamp, a fresh random id and the caller's device info text. The constructor
 * fills every field once and no setters exist. toString joins all five inside braces.
 */
package com.cytavel.apm.matrix.crash;

import com.cytavel.apm.matrix.util.APMFunction;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

public class APMException {
    private String stackTrace;
    private String crashType;
    private String date;
    private String identification;
    private String deviceInfo;

    public APMException(Throwable e, long timestamp, String deviceInfo) {
        StringWriter stringWriter = new StringWriter();
        // printStackTrace writes the cause chain as well as the top frames, so stackTrace holds
        // every nested cause.
        e.printStackTrace(new PrintWriter(stringWriter));
        this.stackTrace = stringWriter.toString();
        // The type is the exception class name, e.g. "java.lang.IllegalStateException:
        // boom" gives "java.lang.IllegalStateException"; an exception without a message
        // still gives its class name.
        this.crashType = e.getClass().getName();
        this.date = APMFunction.getDate(timestamp);
        // Each instance gets a new random UUID, so two records of the same crash still have
        // different ids.
        this.identification = UUID.randomUUID().toString();
        this.deviceInfo = deviceInfo;
    }

    public String getCrashType() {
        return crashType;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getIdentification() {
        return identification;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    /**
     * The values are neither quoted nor escaped, and the stack trace spans many lines, so this
     * output is readable text, not JSON.
     */
    @Override
    public String toString() {
        return "{" + "\n" +
                "stackTrace: " + stackTrace +
                ", crashType: " + crashType +
                ", date: " + date +
                ", identification: " + identification +
                ", deviceInfo: " + deviceInfo + "\n" + "}";
    }
}
