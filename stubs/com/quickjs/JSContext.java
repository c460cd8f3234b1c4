// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a context, which
// is also its global object. Scripts run on Rhino (org.mozilla:rhino), interpreted (no generated
// classes) with the ES6 language level and only the standard JavaScript objects in the global scope.
package com.quickjs;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextAction;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

public class JSContext extends JSObject {
    private static final ContextFactory FACTORY = new ContextFactory() {
        @Override
        protected Context makeContext() {
            Context cx = super.makeContext();
            cx.setLanguageVersion(Context.VERSION_ES6);
            cx.setOptimizationLevel(-1);
            return cx;
        }
    };

    private final QuickJS quickJS;
    private volatile boolean released;

    JSContext(QuickJS quickJS) {
        super(null, (Scriptable) FACTORY.call(Context::initSafeStandardObjects));
        this.quickJS = quickJS;
    }

    /** Runs the action with a Rhino context entered on this thread. */
    static <T> T call(ContextAction<T> action) {
        return FACTORY.call(action);
    }

    Scriptable newObject() {
        return call(cx -> cx.newObject(target));
    }

    Scriptable newArray() {
        return call(cx -> cx.newArray(target, 0));
    }

    @Override
    public JSContext getContext() {
        return this;
    }

    @Override
    public QuickJS getQuickJS() {
        return quickJS;
    }

    public boolean isReleased() {
        return released;
    }

    public void close() {
        if (released) return;
        released = true;
        quickJS.onContextClosed(this);
    }

    /** The script's completion value as Rhino holds it; a syntax or runtime error is a QuickJSScriptException. */
    private Object evaluate(String script, String fileName) {
        if (released) {
            throw new IllegalStateException("JSContext is released");
        }
        try {
            return call(cx -> cx.evaluateString(target, script, fileName, 1, null));
        } catch (RhinoException e) {
            throw new QuickJSScriptException(fileName, e.details() + " (line " + e.lineNumber() + ")");
        }
    }

    private Number evaluateNumber(String script, String fileName) {
        Object result = evaluate(script, fileName);
        if (!(result instanceof Number)) {
            throw new QuickJSScriptException(fileName, "the result is not a number");
        }
        return (Number) result;
    }

    public Object executeScript(String script, String fileName) {
        return toJava(evaluate(script, fileName), this);
    }

    public int executeIntegerScript(String script, String fileName) {
        return evaluateNumber(script, fileName).intValue();
    }

    public double executeDoubleScript(String script, String fileName) {
        return evaluateNumber(script, fileName).doubleValue();
    }

    /** The result's truth value (false, 0, NaN, "", null and undefined are false). */
    public boolean executeBooleanScript(String script, String fileName) {
        return Context.toBoolean(evaluate(script, fileName));
    }

    public String executeStringScript(String script, String fileName) {
        Object result = evaluate(script, fileName);
        return call(cx -> Context.toString(result));
    }

    /** An object, array or function result; null and undefined come back as JSObject.NULL() / Undefined(). */
    public JSObject executeObjectScript(String script, String fileName) {
        Object result = evaluate(script, fileName);
        if (result == null) return JSObject.NULL();
        if (result == Undefined.instance) return JSObject.Undefined();
        if (!(result instanceof Scriptable)) {
            throw new QuickJSScriptException(fileName, "the result is not an object");
        }
        return (JSObject) toJava(result, this);
    }

    public JSArray executeArrayScript(String script, String fileName) {
        Object result = evaluate(script, fileName);
        if (!(result instanceof NativeArray)) {
            throw new QuickJSScriptException(fileName, "the result is not an array");
        }
        return new JSArray(this, (Scriptable) result);
    }
}
