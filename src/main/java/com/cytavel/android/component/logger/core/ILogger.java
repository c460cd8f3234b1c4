/*
 * Contract for a leveled logger. Each level has a message-only form and a tag-plus-message form,
 * and debug, warn and error also take a throwable; there are switches for enabling and caller
 * info. HiLogger fans calls out to implementers such as AbstractLogger subclasses.
 */
package com.cytavel.android.component.logger.core;

public interface ILogger {
  void debug(String msg);

  void debug(String tag, String msg);

  void warn(String tag, String msg, Throwable tr);

  void warn(String msg, Throwable tr);

  void setShowCallerInfo(boolean showCallerInfo);

  boolean isEnabled();

  void info(String msg);

  void info(String tag, String msg);

  void error(String tag, String msg, Throwable tr);

  void error(String msg, Throwable tr);

  String getTag();

  boolean isShowCallerInfo();

  void warn(String msg);

  void warn(String tag, String msg);

  void error(String msg);

  void error(String tag, String msg);

  void verbose(String msg);

  void verbose(String tag, String msg);

  void debug(String tag, String msg, Throwable tr);

  void debug(String msg, Throwable tr);

  void setEnabled(boolean enabled);
}
