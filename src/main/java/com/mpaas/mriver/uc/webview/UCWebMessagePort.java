package com.mpaas.mriver.uc.webview;

import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;

/**
 * One end of a UC message channel as the container's port; ports sent along must be UC ones too.
 */
class UCWebMessagePort implements APWebMessagePort {
    private final WebMessagePort mPort;

    UCWebMessagePort(WebMessagePort port) {
        mPort = port;
    }

    WebMessagePort getWebMessagePort() {
        return mPort;
    }

    @Override
    public void postMessage(APWebMessage message) {
        WebMessagePort[] ports = null;
        APWebMessagePort[] apPorts = message.getPorts();
        if (apPorts != null) {
            ports = new WebMessagePort[apPorts.length];
            for (int i = 0; i < apPorts.length; i++) {
                ports[i] = ((UCWebMessagePort) apPorts[i]).getWebMessagePort();
            }
        }
        mPort.postMessage(new WebMessage(message.getData(), ports));
    }

    @Override
    public void close() {
        mPort.close();
    }
}
