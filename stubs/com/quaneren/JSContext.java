// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: a context, which
// is also its global object. No JavaScript engine is packaged, so every script evaluation ends with
// a QuickJSScriptException; values, Java functions and the event queue work.
package com.quaneren;

public class JSContext extends JSObject {
    private final QuickJS quickJS;
    private volatile boolean released;

    JSContext(QuickJS quickJS) {
        super(null);
        this.quickJS = quickJS;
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

    private Object evaluate(String script, String fileName) {
        if (released) {
            throw new IllegalStateException("JSContext is released");
        }
        throw new QuickJSScriptException(fileName, "no JavaScript engine is packaged in this build");
    }

    public Object executeScript(String script, String fileName) {
        return evaluate(script, fileName);
    }

    public int executeIntegerScript(String script, String fileName) {
        return ((Number) evaluate(script, fileName)).intValue();
    }

    public double executeDoubleScript(String script, String fileName) {
        return ((Number) evaluate(script, fileName)).doubleValue();
    }

    public boolean executeBooleanScript(String script, String fileName) {
        return (Boolean) evaluate(script, fileName);
    }

    public String executeStringScript(String script, String fileName) {
        return String.valueOf(evaluate(script, fileName));
    }

    public JSObject executeObjectScript(String script, String fileName) {
        return (JSObject) evaluate(script, fileName);
    }

    public JSArray executeArrayScript(String script, String fileName) {
        return (JSArray) evaluate(script, fileName);
    }
}
