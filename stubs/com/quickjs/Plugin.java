// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a plugin sets up
// globals on a context and releases what it holds when the context closes.
package com.quickjs;

public abstract class Plugin {
    public abstract void setup(JSContext context);

    protected abstract void close(JSContext context);
}
