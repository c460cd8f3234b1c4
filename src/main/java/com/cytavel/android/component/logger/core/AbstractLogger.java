/*
 * Base logger that decides whether and what to log, and leaves the output itself to subclasses
 * through printLog. Every public level method funnels into log. That method drops the call unless
 * the logger is enabled and the level is at least 3, builds the message from text and any
 * throwable, fills in a missing tag and can prefix the caller's thread, file, line and method
 * before handing off. Levels use the android.util.Log priority numbers, 2 for verbose through 6
 * for error, so verbose calls never pass the filter. Instances start disabled and print nothing
 * until setEnabled(true).
 */
package com.cytavel.android.component.logger.core;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractLogger implements ILogger {
  /**
   * Each thread gets its own SimpleDateFormat, because one instance must not be shared across
   * threads. initialValue builds it on the first get in each thread.
   */
  private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal() {
    protected DateFormat createDateFormat() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    }

    protected Object initialValue() {
      return this.createDateFormat();
    }
  };
  private static final int minLevel = 3;
  // Depth of the original caller in the current thread's stack trace
  private static int stackIndex = 5;
  private boolean enabled;
  private String tag = "HLLogger";
  private boolean showCallerInfo;

  public AbstractLogger() {
  }

  public AbstractLogger(String tag) {
    this.tag = tag;
  }

  /**
   * Produces the throwable's localized message on its own line, when there is one, followed by the
   * full printed stack trace; a null throwable gives an empty string.
   */
  private static String stackTraceToString(Throwable tr) {
    if (tr == null) {
      return "";
    } else {
      StringWriter sw = new StringWriter(256);
      PrintWriter pw = new PrintWriter(sw, false);
      if (!TextUtils.isEmpty(tr.getLocalizedMessage())) {
        pw.println(tr.getLocalizedMessage());
      }

      tr.printStackTrace(pw);
      pw.flush();
      return sw.toString();
    }
  }

  /**
   * Shared with subclasses so that file output stamps each line with the same millisecond pattern.
   */
  protected static synchronized String formatDate(Date date) {
    return dateFormat.get().format(date);
  }

  private static boolean isLoggable(int level) {
    return level >= 3;
  }

  /**
   * An empty message with no throwable is dropped, and an empty message with a throwable logs just
   * the trace; otherwise the trace is appended after a newline. The throwable is still passed to
   * printLog, even though its text is already in msg.
   */
  private void log(int level, String tag, String msg, Throwable tr) {
    if (this.enabled && isLoggable(level)) {
      if (TextUtils.isEmpty(msg)) {
        if (tr == null) {
          return;
        }

        msg = stackTraceToString(tr);
      } else if (tr != null) {
        msg = msg + "\n" + stackTraceToString(tr);
      }

      if (!TextUtils.isEmpty(msg)) {
        tag = this.resolveTag(tag);
        msg = this.addCallerInfo(msg);
        this.printLog(level, tag, msg, tr);
      }
    }
  }

  protected abstract void printLog(int level, String tag, String msg, Throwable tr);

  private String addCallerInfo(String msg) {
    if (this.showCallerInfo && !TextUtils.isEmpty(msg)) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // Index 5 assumes a fixed number of frames between the stack walk and the caller, including
      // this method, log and the public level method. Adding or removing a method on that path
      // shifts which frame is reported.
      StackTraceElement element = stackTrace[stackIndex];
      StringBuilder builder = new StringBuilder();
      builder.append("[ ").append(Thread.currentThread().getName()).append(": ")
          .append(element.getFileName()).append(": ").append(element.getLineNumber()).append(": ")
          .append(element.getMethodName()).append("() ] _____ ");
      msg = builder + msg;
    }

    return msg;
  }

  private String resolveTag(String tag) {
    return TextUtils.isEmpty(tag) ? this.getTag() : tag;
  }

  public String getTag() {
    return this.tag;
  }

  public void verbose(String msg) {
    this.log(2, this.getTag(), msg, null);
  }

  public void verbose(String tag, String msg) {
    this.log(2, tag, msg, null);
  }

  public void debug(String tag, String msg, Throwable tr) {
    this.log(3, tag, msg, tr);
  }

  public void debug(String msg, Throwable tr) {
    this.log(3, this.getTag(), msg, tr);
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public void debug(String msg) {
    this.log(3, this.getTag(), msg, null);
  }

  public void debug(String tag, String msg) {
    this.log(3, tag, msg, null);
  }

  public void warn(String tag, String msg, Throwable tr) {
    this.log(5, tag, msg, tr);
  }

  public void warn(String msg, Throwable tr) {
    this.log(5, this.getTag(), msg, tr);
  }

  public void setShowCallerInfo(boolean showCallerInfo) {
    this.showCallerInfo = showCallerInfo;
  }

  public boolean isEnabled() {
    return this.enabled;
  }

  public void info(String msg) {
    this.log(4, this.getTag(), msg, null);
  }

  public void info(String tag, String msg) {
    this.log(4, tag, msg, null);
  }

  public void error(String tag, String msg, Throwable tr) {
    this.log(6, tag, msg, tr);
  }

  public void error(String msg, Throwable tr) {
    this.log(6, this.getTag(), msg, tr);
  }

  public boolean isShowCallerInfo() {
    return this.showCallerInfo;
  }

  public void warn(String msg) {
    this.log(5, this.getTag(), msg, null);
  }

  public void warn(String tag, String msg) {
    this.log(5, tag, msg, null);
  }

  public void error(String msg) {
    this.log(6, this.getTag(), msg, null);
  }

  public void error(String tag, String msg) {
    this.log(6, tag, msg, null);
  }
}
