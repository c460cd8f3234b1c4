// Stand-in for the mPaaS web message (not served): data and ports posted to a page.
package com.mpaas.mriver.nebula.api.webview;

public class APWebMessage {
    private final String data;
    private final APWebMessagePort[] ports;

    public APWebMessage(String data) {
        this(data, null);
    }

    public APWebMessage(String data, APWebMessagePort[] ports) {
        this.data = data;
        this.ports = ports;
    }

    public String getData() {
        return data;
    }

    public APWebMessagePort[] getPorts() {
        return ports;
    }
}
