// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: a Java function
// that script code can call, with the receiver object and the call's arguments.
package com.quickjs;

public interface JavaVoidCallback {
    void invoke(JSObject receiver, JSArray args);
}
