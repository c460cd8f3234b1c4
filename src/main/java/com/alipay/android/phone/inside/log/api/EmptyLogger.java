/*
 * Implements every ITraceLogger method with an empty body, so all messages and throwables passed
 * to it are dropped. It can be used wherever a logger is required but no output is wanted.
 */
package com.alipay.android.phone.inside.log.api;

/**
 * Package-private, so only code in this package can create one.
 */
class EmptyLogger implements ITraceLogger {
    @Override
    public void debug(String module, String msg) {

    }

    @Override
    public void verbose(String module, String msg) {

    }

    @Override
    public void info(String module, String msg) {

    }

    @Override
    public void warn(String tag, String msg) {

    }

    @Override
    public void warn(String tag, String msg, Throwable e) {

    }

    @Override
    public void warn(String tag, Throwable e) {

    }

    @Override
    public void error(String module, String msg) {

    }

    @Override
    public void error(String tag, String msg, Throwable e) {

    }

    @Override
    public void error(String tag, Throwable e) {

    }

    @Override
    public void print(String module, String msg) {

    }

    @Override
    public void print(String module, Throwable e) {

    }
}
