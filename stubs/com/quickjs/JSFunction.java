// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a function value.
// Functions made on the Java side are Rhino functions that call their Java callback; functions a
// script made are called on Rhino (see JSContext).
package com.quickjs;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSFunction extends JSObject {
    /** A Java function that answers a value. */
    interface JavaCallback {
        Object invoke(JSObject receiver, JSArray args);
    }

    /** The Rhino side of a Java callback: its receiver and arguments go to Java as JS values. */
    private static final class NativeFunction extends BaseFunction {
        private final JSContext context;
        private final JavaCallback callback;

        NativeFunction(JSContext context, JavaCallback callback) {
            super(context.target, ScriptableObject.getFunctionPrototype(context.target));
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
            JSObject receiver = thisObj == null || thisObj == context.target
                    ? context : (JSObject) toJava(thisObj, context);
            JSArray jsArgs = new JSArray(context, cx.newArray(context.target, args.clone()));
            return toRhino(callback.invoke(receiver, jsArgs));
        }
    }

    public JSFunction(JSContext context, JavaVoidCallback callback) {
        this(context, (JavaCallback) (receiver, args) -> {
            callback.invoke(receiver, args);
            return null;
        });
    }

    JSFunction(JSContext context, JavaCallback callback) {
        super(context, new NativeFunction(context, callback));
    }

    JSFunction(JSContext context, Function function) {
        super(context, function);
    }

    /** Calls the function; a null receiver is the global object. Answers undefined when it returns nothing. */
    public Object call(JSObject receiver, JSArray args) {
        JSContext context = getContext();
        Scriptable self = receiver == null || receiver.target == null ? context.target : receiver.target;
        int count = args == null ? 0 : args.length();
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            values[i] = toRhino(args.get(i));
        }
        Object result = JSContext.call(cx -> ((Function) target).call(cx, context.target, self, values));
        return toJava(result, context);
    }
}
