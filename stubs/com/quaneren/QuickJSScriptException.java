// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: the error a
// script evaluation or call ends with (a syntax error, a thrown value, a call of no function).
package com.quaneren;

public class QuickJSScriptException extends RuntimeException {
    private final String fileName;

    public QuickJSScriptException(String fileName, String message) {
        super(fileName + ": " + message);
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
