// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: a function value.
// Functions made on the Java side call their Java callback; no script functions exist, as no
// JavaScript engine is packaged.
package com.quaneren;

public class JSFunction extends JSObject {
    /** A Java function that answers a value. */
    interface JavaCallback {
        Object invoke(JSObject receiver, JSArray args);
    }

    private final JavaCallback callback;

    public JSFunction(JSContext context, JavaVoidCallback callback) {
        this(context, (JavaCallback) (receiver, args) -> {
            callback.invoke(receiver, args);
            return null;
        });
    }

    JSFunction(JSContext context, JavaCallback callback) {
        super(context);
        this.callback = callback;
    }

    /** Calls the function; a null receiver is the global object. Answers undefined when it returns nothing. */
    public Object call(JSObject receiver, JSArray args) {
        JSObject self = receiver == null ? getContext() : receiver;
        Object result = callback.invoke(self, args == null ? new JSArray(getContext()) : args);
        return result == null ? JSValue.Undefined() : fromJava(result);
    }
}
