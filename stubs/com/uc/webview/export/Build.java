// Stand-in for UC WebView's build info (outside code, not served): the core under this stand-in is
// the platform web view, so its version is the platform's release and its core time the platform
// build time.
package com.uc.webview.export;

public class Build {
    public static final String CORE_TIME = String.valueOf(android.os.Build.TIME);

    public static class Version {
        public static final String NAME = android.os.Build.VERSION.RELEASE;
    }
}
