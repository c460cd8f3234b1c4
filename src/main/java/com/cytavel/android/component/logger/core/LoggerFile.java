/*
 * Appends text lines to a file on a background thread. enqueue puts a line on a per-instance queue
 * and wakes the writer. The constructor submits one WriteTask per instance to a shared thread
 * pool. That task opens the file for appending, then loops writing and flushing each queued line,
 * and waits on the instance's monitor while the queue is empty. The task runs until its thread is
 * interrupted or a write fails, then closes the writer.
 */
package com.cytavel.android.component.logger.core;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class LoggerFile {
  public static final String TAG = "LoggerFile";
  private static final int CORE_POOL_SIZE = 1;
  private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
  private static final int KEEP_ALIVE_SECONDS = 120;
  private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
    private final AtomicInteger threadCounter;

    {
      this.threadCounter = new AtomicInteger(1);
    }

    public Thread newThread(Runnable r) {
      // Threads are numbered from 1 across all instances, for example "LoggerFile Task #1".
      return new Thread(r, "LoggerFile Task #" + this.threadCounter.getAndIncrement());
    }
  };
  private static final BlockingQueue<Runnable> TASK_QUEUE = new SynchronousQueue<Runnable>();
  /**
   * Each WriteTask blocks for the life of its file and so holds its pool thread. The 120-second
   * keep-alive only retires threads whose task has ended.
   */
  private static final ThreadPoolExecutor EXECUTOR;
  private final ConcurrentLinkedQueue<String> pendingLines;
  private final byte[] lock;
  private String filePath;
  /**
   * Only decides whether failures are reported to logcat; it does not filter lines.
   */
  private boolean logErrors;

  public LoggerFile(String filePath, boolean logErrors) {
    this.pendingLines = new ConcurrentLinkedQueue();
    this.lock = new byte[0];
    this.filePath = filePath;
    this.logErrors = logErrors;
    // Fields are set before submit, and submit publishes them to the pool thread, so the task sees
    // the path and the flag.
    EXECUTOR.submit(new LoggerFile.WriteTask());
  }

  public void enqueue(String line) {
    this.pendingLines.add(line);
    // The task polls and waits while holding this lock. A notify sent under it therefore cannot
    // fall between the task finding the queue empty and starting to wait.
    synchronized (this.lock) {
      try {
        this.lock.notifyAll();
      } catch (Exception exception) {
        if (this.logErrors) {
          Log.e("LoggerFile", "WriteTask exception occurred", exception);
        }
      }
    }
  }

  static {
    // Because the queue is a SynchronousQueue, each LoggerFile's task gets its own thread when no
    // idle thread is free, so a second task never waits behind a running one.
    EXECUTOR = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 120L, TimeUnit.SECONDS, TASK_QUEUE, THREAD_FACTORY);
  }

  // Appends queued lines to the file, waiting on the lock while the queue is empty
  private class WriteTask implements Runnable {
    public void run() {
        BufferedWriter bufferedWriter = null;
        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream fileOutputStream;
        try {
            if (!TextUtils.isEmpty(LoggerFile.this.filePath)) {
                File file = new File(LoggerFile.this.filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                // createNewFile returns false when the file already exists, so existence is
                // checked separately before opening.
                file.createNewFile();
                if (!file.exists()) {
                    return;
                }
                // Append mode keeps earlier content across instances and restarts.
                fileOutputStream = new FileOutputStream(file, true);
                outputStreamWriter = new OutputStreamWriter(fileOutputStream);
                bufferedWriter = new BufferedWriter(outputStreamWriter);
                while (!Thread.interrupted()) {
                    synchronized (LoggerFile.this.lock) {
                        String nextLine = (String) LoggerFile.this.pendingLines.poll();
                        if (nextLine == null) {
                            // wait releases the lock so enqueue can notify. An interrupt here
                            // throws, and the task ends through the catch below.
                            LoggerFile.this.lock.wait();
                        } else {
                            bufferedWriter.write(nextLine);
                            bufferedWriter.newLine();
                            // Flushing after every line puts each entry in the file as soon as it
                            // is written, at the cost of one write per line.
                            bufferedWriter.flush();
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (LoggerFile.this.logErrors) {
                Log.e(LoggerFile.TAG, "WriteTask exception occurred", e);
            }
        } finally {
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (Exception e) {
                if (LoggerFile.this.logErrors) {
                    Log.e(LoggerFile.TAG, "WriteTask exception occurred", e);
                }
            }

            try {
                if (outputStreamWriter != null) {
                    outputStreamWriter.close();
                }
            } catch (Exception e) {
                if (LoggerFile.this.logErrors) {
                    Log.e(LoggerFile.TAG, "WriteTask exception occurred", e);
                }
            }

        }

    }

    private WriteTask() {
    }
  }
}
