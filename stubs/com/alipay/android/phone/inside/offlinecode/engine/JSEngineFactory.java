// Stand-in for the Inside SDK's script engine (not served): scripts run on Rhino (interpreted). A call
// evaluates the script with its parameters as the global "params" and each plugin under its name; the
// script's value is the result (as text), a script error the callback's error.
package com.alipay.android.phone.inside.offlinecode.engine;

import android.content.Context;

import org.json.JSONObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

import java.util.ArrayList;
import java.util.List;

public class JSEngineFactory {

    public static IJSEngine getEngine() {
        return new RhinoEngine();
    }

    private static class RhinoEngine implements IJSEngine {
        private final List<ScriptContextPlugin> plugins = new ArrayList<ScriptContextPlugin>();
        private volatile boolean prepared;

        @Override
        public void init(Context context) {
            prepared = true;
        }

        @Override
        public synchronized void registerPlugin(ScriptContextPlugin plugin) {
            plugins.add(plugin);
        }

        @Override
        public boolean hasPrepared() {
            return prepared;
        }

        @Override
        public void callJSMethod(String script, JSONObject params, JSEngineCallback callback) {
            if (!prepared) {
                callback.onError(new IllegalStateException("engine destroyed"));
                return;
            }
            org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
            String result;
            try {
                cx.setOptimizationLevel(-1);
                Scriptable scope = cx.initStandardObjects();
                synchronized (this) {
                    for (ScriptContextPlugin plugin : plugins) {
                        ScriptableObject.putProperty(scope, plugin.getName(),
                                org.mozilla.javascript.Context.javaToJS(plugin, scope));
                    }
                }
                ScriptableObject.putProperty(scope, "params", cx.evaluateString(scope,
                        "JSON.parse(" + JSONObject.quote(params.toString()) + ")", "params", 1, null));
                Object value = cx.evaluateString(scope, script, "script", 1, null);
                result = value == null || value instanceof Undefined ? null
                        : org.mozilla.javascript.Context.toString(value);
            } catch (Throwable t) {
                callback.onError(t);
                return;
            } finally {
                org.mozilla.javascript.Context.exit();
            }
            callback.onComplete(result);
        }

        @Override
        public void destroy() {
            prepared = false;
            synchronized (this) {
                plugins.clear();
            }
        }
    }
}
