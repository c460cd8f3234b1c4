// Stand-in for the UC core's setup task (outside code, not served): the options of a core load and
// the callbacks of its events. start() loads the core the options name: with a context and a core
// dir ("dexFilePath") that holds the extracted core (core.jar and lib/libwebviewuc.so) web views get
// the U4 core and "success" is told; else, when the system web view is allowed ("SYSTEM_WEBVIEW"),
// they keep the platform core and "success" is told, otherwise "exception" with the reason.
package com.uc.webview.export.utility;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.internal.setup.UCSetupException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetupTask {
    private final Map<String, Object> options = new HashMap<>();
    private final Map<String, List<ValueCallback<SetupTask>>> callbacks = new HashMap<>();
    private UCSetupException exception;

    public SetupTask setup(String key, Object value) {
        options.put(key, value);
        return this;
    }

    public SetupTask onEvent(String event, ValueCallback<SetupTask> callback) {
        List<ValueCallback<SetupTask>> list = callbacks.get(event);
        if (list == null) {
            list = new ArrayList<>();
            callbacks.put(event, list);
        }
        list.add(callback);
        return this;
    }

    public UCSetupException getException() {
        return exception;
    }

    public void start() {
        String reason = null;
        if (!(options.get("CONTEXT") instanceof Context)) {
            reason = "no context";
        } else {
            Object dir = options.get("dexFilePath");
            if (dir == null) {
                reason = "no core dir";
            } else if (!new File(dir.toString(), "core.jar").isFile()
                    || !new File(dir.toString(), "lib/libwebviewuc.so").isFile()) {
                reason = "no core in " + dir;
            }
        }
        if (reason == null) {
            WebView.setCoreType(WebView.CORE_TYPE_U4);
            fire("success");
        } else if ("true".equalsIgnoreCase(String.valueOf(options.get("SYSTEM_WEBVIEW")))) {
            WebView.setCoreType(WebView.CORE_TYPE_ANDROID);
            fire("success");
        } else {
            exception = new UCSetupException(reason);
            fire("exception");
        }
    }

    private void fire(String event) {
        List<ValueCallback<SetupTask>> list = callbacks.get(event);
        if (list != null) {
            for (ValueCallback<SetupTask> callback : list) {
                callback.onReceiveValue(this);
            }
        }
    }
}
