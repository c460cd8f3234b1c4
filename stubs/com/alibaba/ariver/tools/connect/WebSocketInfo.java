// Stand-in for the Ariver tools socket info (not served): the IDE socket URL a fetcher found.
package com.alibaba.ariver.tools.connect;

public final class WebSocketInfo {
    private final String url;

    public WebSocketInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
