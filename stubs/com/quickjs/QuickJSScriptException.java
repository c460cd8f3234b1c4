// Stand-in for the Android QuickJS binding (com.quickjs), which is not served: the error a
// script evaluation or call ends with (a syntax error, a thrown value, a call of no function).
package com.quickjs;

public class QuickJSScriptException extends RuntimeException {
    public QuickJSScriptException(String fileName, String message) {
        super(fileName + ": " + message);
    }
}
