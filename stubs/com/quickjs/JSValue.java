// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a value that lives
// in a context. JS null and undefined are values of their own; all nulls are equal to each other.
package com.quickjs;

public class JSValue {
    enum Kind { VALUE, NULL, UNDEFINED }

    private static final JSValue NULL = new JSValue(null, Kind.NULL);
    private static final JSValue UNDEFINED = new JSValue(null, Kind.UNDEFINED);

    private final JSContext context;
    final Kind kind;

    JSValue(JSContext context, Kind kind) {
        this.context = context;
        this.kind = kind;
    }

    public static JSValue NULL() {
        return NULL;
    }

    public static JSValue Undefined() {
        return UNDEFINED;
    }

    public JSContext getContext() {
        return context;
    }

    public QuickJS getQuickJS() {
        return context == null ? null : context.getQuickJS();
    }

    public boolean isUndefined() {
        return kind == Kind.UNDEFINED;
    }

    public boolean isNull() {
        return kind == Kind.NULL;
    }

    public void postEventQueue(Runnable runnable) {
        QuickJS quickJS = getQuickJS();
        if (quickJS != null) {
            quickJS.postEventQueue(runnable);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof JSValue)) return false;
        JSValue other = (JSValue) o;
        return kind != Kind.VALUE && kind == other.kind;
    }

    @Override
    public int hashCode() {
        return kind == Kind.VALUE ? System.identityHashCode(this) : kind.hashCode();
    }
}
