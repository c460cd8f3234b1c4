/*
 * Logger whose output goes only to a file, never to logcat. The base class filters and formats
 * each message, and printLog queues it for a lazily created LoggerFile when fileLogAll is set, or
 * when fileLogErrors is set and the level is 6. Both flags start false, so nothing is written
 * until one is set.
 */
package com.cytavel.android.component.logger.core;

import android.util.Log;

import java.util.Date;

public class FileLogger extends AbstractLogger {
  private volatile LoggerFile logFile;
  private final byte[] fileLock = new byte[0];
  private String logFilePath;
  private boolean fileLogErrors;
  private boolean fileLogAll;

  /**
   * Private, so every instance must be given a file path.
   */
  private FileLogger() {
  }

  public FileLogger(String logFilePath) {
    this.logFilePath = logFilePath;
  }

  private void writeToFile(String tag, String msg, Throwable tr) {
    String content = formatDate(new Date());
    if (this.logFile == null) {
      synchronized (this.fileLock) {
        if (this.logFile == null) {
          // The path and the enabled flag are read once, here; later setLogFilePath calls do not
          // affect an existing writer.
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

  protected void printLog(int priority, String tag, String msg, Throwable tr) {
    if (this.fileLogAll || this.fileLogErrors && priority == 6) {
      this.writeToFile(tag, msg, null);
    }

  }

  public void setFileLogAll(boolean fileLogAll) {
    this.fileLogAll = fileLogAll;
  }

  public void setFileLogErrors(boolean fileLogErrors) {
    this.fileLogErrors = fileLogErrors;
  }

  public void setLogFilePath(String logFilePath) {
    this.logFilePath = logFilePath;
  }
}
