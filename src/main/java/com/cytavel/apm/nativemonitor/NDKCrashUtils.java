/*
 * Static helpers that gather crash context: finding a Java thread by name, formatting its stack
 * frames, reading a crash file into a string, capturing recent logcat output and deleting a file.
 * They keep no state between calls, and caught exceptions are printed while the partial or default
 * result is returned.
 */
package com.cytavel.apm.nativemonitor;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Set;

public class NDKCrashUtils {
    /**
     * A null path, or a path that does not exist, does nothing.
     */
    public static void deleteFile(String path) {
        if (path == null) {
            return;
        }
        File crashStackFile = new File(path);
        if (crashStackFile.exists()) {
            crashStackFile.delete();
        }
    }

    /**
     * Runs logcat for the last maxLines entries at the given priority and above. For example,
     * maxLines 200 and level "I" give "logcat -t 200 *:I". At most maxLines lines of its output
     * are kept. An IOException returns whatever was read so far, and maxLines 0 or less returns an
     * empty string.
     */
    public static String getLogcatText(int maxLines, String level) {
        StringBuilder logcatText = new StringBuilder();
        try {

            Process process = Runtime.getRuntime().exec(String.format("logcat -t %d *:%s", maxLines, level));
            BufferedReader bufferedReader =
                    new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null && maxLines > 0) {
                logcatText.append(line).append("\n");
                maxLines--;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return logcatText.toString();
    }

    /**
     * Tries an exact name match first and only then the first name containing threadName, so
     * "Render" can match "RenderThread" when no thread is named exactly "Render". Null or empty
     * names, and names with no match, return null.
     */
    public static Thread getThreadByName(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return null;
        }
        Thread thread = null;
        Set<Thread> threadSet = Thread.getAllStackTraces().keySet();
        Thread[] threadArray = threadSet.toArray(new Thread[threadSet.size()]);
        for (Thread t : threadArray) {
            if (t.getName().equals(threadName)) {
                thread = t;
                break;
            }
        }
        if (null == thread) {
            for (Thread t : threadArray) {
                if (t.getName().contains(threadName)) {
                    thread = t;
                    break;
                }
            }
        }

        return thread;
    }

    public static String getThreadStackTrace(Thread thread) {
        if (null == thread) {
            return null;
        }
        return readableStackTrace(thread.getStackTrace(), "Java Stack Trace:", 50);
    }

    public static String getThreadStackTrace(Thread thread, int maxLines) {
        if (null == thread) {
            return null;
        }
        return readableStackTrace(thread.getStackTrace(), "Java Stack Trace:", maxLines);
    }

    /**
     * Reads the whole file in one read into a buffer sized by its length and decodes it as UTF-8.
     * A missing file has length 0, so the result is an empty string rather than null.
     */
    public static String readFileContentToString(String filePath) {
        String encoding = "UTF-8";
        File file = new File(filePath);
        byte[] filecontent = new byte[(int) file.length()];
        try {
            FileInputStream in = new FileInputStream(file);
            in.read(filecontent);
            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return new String(filecontent, encoding);
        } catch (UnsupportedEncodingException e) {
            System.err.println("The OS does not support " + encoding);
            e.printStackTrace();
            return null;
        }
    }

    private static String readableStackTrace(StackTraceElement[] stackTrace, String title, int lines) {
        if (stackTrace == null || stackTrace.length == 0) {
            return "";
        }

        if (lines < 0) {
            lines = Integer.MAX_VALUE;
        }
        StringBuilder stackBuilder = new StringBuilder(" \n");
        int wrapperdetect = 0;
        if (title != null) {
            if (stackTrace.length - wrapperdetect > 0) {
                stackBuilder.append(title).append("\n");
            }
        }
        for (int i = 0; i < stackTrace.length - wrapperdetect && i < lines; i++) {
            stackBuilder.append("at ")
                    .append(stackTrace[i].getClassName())
                    .append(":")
                    .append(stackTrace[i].getMethodName())
                    .append("(" + stackTrace[i].getLineNumber() + ")")
                    .append("\n");
        }
        return stackBuilder.toString();
    }

}
