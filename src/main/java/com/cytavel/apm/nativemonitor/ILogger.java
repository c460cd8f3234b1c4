package com.cytavel.apm.nativemonitor;

/**
 * Where the native crash monitor writes its own diagnostics.
 */
public interface ILogger {

    void v(String tag, String message);
}
