/*
 * Sends messages to logcat: level 7 goes through Log.wtf and every other level through
 * Log.println. Messages under 2000 characters go out in one call. Longer ones are emitted line by
 * line, and any line over 2000 characters is cut into pieces.
 */
package com.cytavel.android.component.logger.core;

import android.util.Log;

public final class DebugLogger extends AbstractLogger {
  private static final int maxChunkLength = 2000;

  protected void printLog(int level, String tag, String msg, Throwable tr) {
    if (msg.length() < 2000) {
      if (level == 7) {
        Log.wtf(tag, msg);
      } else {
        Log.println(level, tag, msg);
      }
    } else {
      // Long messages are split at line breaks, each piece at most 2000 chars
      int start = 0;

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

        // Steps over the newline that ended this line. For example, a 4500-char line prints
        // 0-2000, 2000-4000 and 4000-4500, then start moves to 4501 and the loop ends.
        ++start;
      }
    }

  }
}
