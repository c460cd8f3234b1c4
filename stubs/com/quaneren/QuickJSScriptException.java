// Stand-in for the in-house QuickJS binding (com.quaneren), which is not served: the error a
// script evaluation ends with. No JavaScript engine is packaged, so every script ends with it.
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
