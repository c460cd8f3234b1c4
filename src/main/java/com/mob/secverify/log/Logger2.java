/*
 * The single shared instance is created when the class loads and returned by getInstance, so
 * callers throughout the SDK log through one object at info, report, error, debug, warn and
 * verbose levels.
 */
package com.mob.secverify.log;

/**
 * 日志接口，当前各方法均为空实现
 */
public class Logger2 {

    private static Logger2 instance = new Logger2();

    public static Logger2 getInstance() {
        return instance;
    }

    //INFO
    public void info(String tag, String message) {

    }

    /**
     * The report variants take a report code and a detail string in addition to the tag and
     * message.
     */
    public void report(String tag, String message, String reportCode, String reportString) {

    }

    //ERROR

    public void error(Throwable e) {

    }

    public void errorWithMessage(Throwable e, String tag, String message) {

    }
    public void errorReport(Throwable e, String tag, String reportCode, String message, String detail) {

    }


    //DEBUG

    public void debug(String tag, String message) {

    }
    public void debugReport(String tag, String message, String reportCode, String detail) {

    }

    //WARN
    public void warn(Throwable e, String tag, String message, String reportCode, String detail) {

    }

    //VERBOSE

    public void verbose(String tag, String message) {

    }

}
