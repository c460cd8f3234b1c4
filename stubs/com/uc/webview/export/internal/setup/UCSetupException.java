// Stand-in for the UC core's setup failure (outside code, not served): why a core did not load.
package com.uc.webview.export.internal.setup;

public class UCSetupException extends Exception {
    public UCSetupException(String message) {
        super(message);
    }
}
