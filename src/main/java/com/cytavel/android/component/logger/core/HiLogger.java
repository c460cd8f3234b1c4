/*
 * Static front end that fans each logging call out to every registered ILogger in turn.
 * Registration, removal and lookup lock the list, so the contains-then-add check cannot admit
 * duplicates, while logging calls iterate the copy-on-write list without locking. One-argument
 * calls pass the fixed tag "HiLogger" to each logger, except verbose(msg), which lets each logger
 * use its own tag. A DebugLogger is registered when the class is first initialized.
 */
package com.cytavel.android.component.logger.core;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HiLogger {
  private static final List<ILogger> loggers = new CopyOnWriteArrayList<>();
  /**
   * Starts true, but it is not pushed to any logger until setEnabled is called, so it can disagree
   * with the loggers' own flags. isEnabled reports only this field.
   */
  private static boolean enabled = true;

  /**
   * Matches the exact runtime class rather than subclasses, and returns the first match or null.
   */
  public static ILogger getLogger(Class<? extends ILogger> loggerClass) {
    synchronized (loggers) {
      Iterator iterator = loggers.iterator();

      while (iterator.hasNext()) {
        ILogger logger = (ILogger) iterator.next();
        if (logger.getClass() == loggerClass) {
          return logger;
        }
      }

      return null;
    }
  }

  public static String getTag() {
    return "HiLogger";
  }

  /**
   * Duplicates are judged by equals. A logger added after setEnabled or setShowCallerInfo does not
   * receive those settings.
   */
  public static void addLogger(ILogger logger) {
    synchronized (loggers) {
      if (!loggers.contains(logger)) {
        loggers.add(logger);
      }
    }
  }

  public static void verbose(String msg) {
    // The list is iterated over a snapshot without its lock. Loggers may be added or removed while
    // other threads are logging through HiLogger.
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.verbose(msg);
    }

  }

  /**
   * Loggers based on AbstractLogger drop verbose calls, because their threshold is level 3.
   */
  public static void verbose(String tag, String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.verbose(tag, msg);
    }

  }

  public static void debug(String tag, String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.debug(tag, msg, tr);
    }

  }

  public static void debug(String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.debug(getTag(), msg, tr);
    }

  }

  /**
   * Also sets the flag on every logger registered at this moment, which is how the default
   * DebugLogger, disabled on creation, gets turned on.
   */
  public static void setEnabled(boolean enable) {
    enabled = enable;
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.setEnabled(enable);
    }

  }

  public static void debug(String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.debug(getTag(), msg);
    }

  }

  public static void debug(String tag, String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.debug(tag, msg);
    }

  }

  public static void warn(String tag, String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.warn(tag, msg, tr);
    }

  }

  public static void warn(String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.warn(getTag(), msg, tr);
    }

  }

  public static void setShowCallerInfo(boolean showCallerInfo) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.setShowCallerInfo(showCallerInfo);
    }

  }

  public static boolean isEnabled() {
    return enabled;
  }

  /**
   * Returns false if the logger was not registered.
   */
  public static boolean removeLogger(ILogger logger) {
    synchronized (loggers) {
      return loggers.remove(logger);
    }
  }

  public static void info(String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.info(getTag(), msg);
    }

  }

  public static void info(String tag, String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.info(tag, msg);
    }

  }

  public static void error(String tag, String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.error(tag, msg, tr);
    }

  }

  public static void error(String msg, Throwable tr) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.error(getTag(), msg, tr);
    }

  }

  public static void warn(String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.warn(getTag(), msg);
    }

  }

  public static void warn(String tag, String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.warn(tag, msg);
    }

  }

  public static void error(String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.error(getTag(), msg);
    }

  }

  public static void error(String tag, String msg) {
    Iterator iterator = loggers.iterator();

    while (iterator.hasNext()) {
      ILogger logger = (ILogger) iterator.next();
      logger.error(tag, msg);
    }

  }

  static {
    // Static initializers run in textual order, so the list field already exists when this adds
    // the default logger. That logger stays disabled until setEnabled(true).
    addLogger(new DebugLogger());
  }
}
