/*
 * Console object for a QuickJS context: setup exposes this plugin's annotated methods as console
 * and adds an assert function. Every log call writes to Android's log under one tag, prefixed with
 * the calling thread's name. A running total of messages logged through error, info, log and warn,
 * and so through table and assert, is kept and read back by count().
 */
package com.cytavel.magiccube.v2.js.bridges.global;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quickjs.JSArray;
import com.quickjs.JSContext;
import com.quickjs.JSObject;
import com.quickjs.JavaVoidCallback;
import com.quickjs.Plugin;

import java.util.HashMap;
import java.util.Map;

public class WukongConsolePlugin extends Plugin {
    private final Map<String, Long> timer;
    /**
     * Incremented by error, info, log and warn, so table and a failing assert each add one through
     * the method they call.
     */
    private int count;


    public WukongConsolePlugin() {
        this.timer = new HashMap<>();
    }

    @Override
    public void setup(JSContext v8Context) {
        // The object returned by addJavascriptInterface also receives the assert function, next to
        // the exposed methods.
        v8Context.addJavascriptInterface(this, "console").registerJavaMethod(new JavaVoidCallback() {
            @Override
            public void invoke(JSObject receiver, JSArray parameters) {
                // Logs the second argument as an error only when the first is false; a true
                // assertion logs nothing and leaves count unchanged.
                if (!parameters.getBoolean(0)) {
                    String arguments = parameters.getString(1);
                    WukongConsolePlugin.this.error(arguments);
                }

            }
        }, "assert");
    }

    @JavascriptInterface
    public final void error(String message) {
        ++this.count;
        // Levels 6, 5, 4 and 3 used by these methods are Android's Log.ERROR, WARN, INFO and
        // DEBUG, so console.log goes out at debug level.
        this.println(6, message);
    }

    @JavascriptInterface
    public final void info(String message) {
        ++this.count;
        this.println(4, message);
    }

    @JavascriptInterface
    public final void log(String message) {
        ++this.count;
        this.println(3, message);
    }

    @JavascriptInterface
    public final void table(JSObject message) {
        String text;
        // JSArray is checked first so arrays serialise as JSON arrays; a null argument fails the
        // instanceof and returns below without logging.
        if (message instanceof JSArray) {
            JSArray jsArray = (JSArray) message;
            text = jsArray.toJSONArray().toString();
        } else {
            if (message == null) {
                return;
            }

            text = message.toJSONObject().toString();
        }

        this.log(text);
    }

    @JavascriptInterface
    public final void warn(String message) {
        ++this.count;
        this.println(5, message);
    }

    @JavascriptInterface
    public final int count() {
        return this.count;
    }

    public void println(int level, String msg) {
        Thread thread = Thread.currentThread();
        // Example: a call on a thread named main logs "main >> hello".
        String line = thread.getName() + " >> " + msg;
        Log.println(level, "HBAndroidDSLSDK", line);
    }

    @Override
    public void close(JSContext v8Context) {
    }
}
