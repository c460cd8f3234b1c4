/*
 * Self-contained logger that combines filtering, logcat output and optional file output in one
 * class. log applies the same checks as the abstract base: it requires the logger to be enabled
 * and the level to be at least 3, builds the message from text and throwable, fills a missing tag
 * and adds an optional caller prefix. It then prints to logcat in pieces of at most 2000
 * characters and queues the entry for a file when file logging applies. The file writer is built
 * on first use from logFilePath, so the path must be set before the first file write.
 */
package com.cytavel.android.component.logger.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Deprecated
public class DefaultLoggerImpl implements ILogger {
  private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal() {
    protected DateFormat createDateFormat() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
    }

    protected Object initialValue() {
      return this.createDateFormat();
    }
  };
  private static final int minLevel = 3;
  private static final int maxChunkLength = 2000;
  private boolean enabled;
  /**
   * When true, every logged entry is also written to the file; when false, only errors are, and
   * only if fileLogErrors is set.
   */
  private boolean fileLogAll;
  private boolean fileLogErrors;
  private String tag = "HLLogger";
  private boolean showCallerInfo;
  private String logFilePath;
  /**
   * Created lazily by writeToFile and never replaced, so later path changes do not move output to
   * another file.
   */
  private volatile LoggerFile logFile;
  /**
   * Zero-length array used only as the monitor that guards the one-time creation of logFile.
   */
  private final byte[] fileLock = new byte[0];

  public DefaultLoggerImpl() {
  }

  public DefaultLoggerImpl(String tag) {
    this.tag = tag;
  }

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

  private static synchronized String formatDate(Date date) {
    return dateFormat.get().format(date);
  }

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
        // && binds tighter than ||, so this reads as fileLogAll or (fileLogErrors and level 6); a
        // level-7 message is written only when fileLogAll is set. Null is passed for the throwable
        // because msg already carries its trace.
        if (this.fileLogAll || this.fileLogErrors && level == 6) {
          this.writeToFile(tag, msg, null);
        }

      }
    }
  }

  private static boolean isLoggable(int level) {
    return level >= 3;
  }

  private void printLog(int level, String tag, String msg, Throwable tr) {
    if (msg.length() < 2000) {
      if (level == 7) {
        Log.wtf(tag, msg);
      } else {
        Log.println(level, tag, msg);
      }
    } else {
      // Long messages are split at line breaks, each piece at most 2000 chars
      int start = 0;

      // Each pass of the outer loop handles one line, and the inner loop cuts that line into
      // pieces of at most 2000 characters. For example, a 4500-char line yields pieces of 2000,
      // 2000 and 500, and ++start then steps over the newline.
      while (start < msg.length()) {
        int nextLineIndex = msg.indexOf("\n", start);
        if (nextLineIndex == -1) {
          nextLineIndex = msg.length();
        }

        int lineEnd;
        do {
          lineEnd = Math.min(nextLineIndex, start + 2000);
          String line = msg.substring(start, lineEnd);
          if (level == 7) {
            Log.wtf(tag, line);
          } else {
            Log.println(level, tag, line);
          }

          start = lineEnd;
        } while (lineEnd < nextLineIndex);

        ++start;
      }
    }

  }

  /**
   * Each entry is the timestamp, tag and message separated by seven spaces. The null check outside
   * the lock skips locking once the file exists. The second check inside the lock keeps two racing
   * threads from creating two writers, and volatile makes the new instance visible to other
   * threads.
   */
  private void writeToFile(String tag, String msg, Throwable tr) {
    String content = formatDate(new Date());
    if (this.logFile == null) {
      synchronized (this.fileLock) {
        if (this.logFile == null) {
          // The enabled flag becomes LoggerFile's logErrors switch, so writer failures reach
          // logcat only if this logger was enabled when the file was created.
          this.logFile = new LoggerFile(this.logFilePath, this.isEnabled());
        }
      }
    }

    this.logFile.enqueue(content + "       " + tag + "       " + msg + "\n");
    if (tr != null) {
      this.logFile.enqueue(content + "       " + tr.getLocalizedMessage() + "\n");
      this.logFile.enqueue(content + "       " + Log.getStackTraceString(tr) + "\n");
    }

  }

  private String addCallerInfo(String msg) {
    if (this.showCallerInfo && !TextUtils.isEmpty(msg)) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // Frame 5 is taken to be the caller of the public level method, counted past the stack walk,
      // this method and log. Changing that call path changes the frame reported.
      StackTraceElement element = stackTrace[5];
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

  /**
   * Shortcut for configure that also turns off fileLogAll and caller info, overwriting any earlier
   * setShowCallerInfo(true).
   */
  public void enableFileLogging(boolean enable, boolean logErrors, String logFilePath) {
    this.configure(enable, false, false, logErrors, logFilePath);
  }

  /**
   * All fields are assigned before the path check, so when the exception is thrown the new
   * settings, including enabled, are already in place.
   */
  public void configure(boolean enable, boolean logAll, boolean logCallerInfo, boolean logErrors,
      String logFilePath) {
    this.enabled = enable;
    this.fileLogAll = logAll;
    this.showCallerInfo = logCallerInfo;
    this.fileLogErrors = logErrors;
    this.logFilePath = logFilePath;
    if (enable && logFilePath == null) {
      throw new IllegalArgumentException("请指定log的文件路径 logFilePath");
    }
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

  public void setFileLogAll(boolean fileLogAll) {
    this.fileLogAll = fileLogAll;
  }

  public boolean isShowCallerInfo() {
    return this.showCallerInfo;
  }

  public String getLogFilePath() {
    return this.logFilePath;
  }

  public void warn(String msg) {
    this.log(5, this.getTag(), msg, null);
  }

  public void warn(String tag, String msg) {
    this.log(5, tag, msg, null);
  }

  public void setFileLogErrors(boolean fileLogErrors) {
    this.fileLogErrors = fileLogErrors;
  }

  public void error(String msg) {
    this.log(6, this.getTag(), msg, null);
  }

  public void error(String tag, String msg) {
    this.log(6, tag, msg, null);
  }

  public boolean isFileLogErrors() {
    return this.fileLogErrors;
  }

  public void setLogFilePath(String logFilePath) {
    this.logFilePath = logFilePath;
  }

  public boolean isFileLogAll() {
    return this.fileLogAll;
  }
}
