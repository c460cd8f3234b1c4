// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: a Java function
// that script code can call, with the receiver object and the call's arguments.
package com.quaneren;

public interface JavaVoidCallback {
    void invoke(JSObject receiver, JSArray args);
}
