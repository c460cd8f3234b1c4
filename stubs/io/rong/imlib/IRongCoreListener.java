// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IRongCoreListener (SDK not served).
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCoreListener {

    interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, SIGN_OUT
        }

        void onChanged(ConnectionStatus status);
    }
}
