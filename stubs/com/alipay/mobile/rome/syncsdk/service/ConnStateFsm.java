// Stand-in for the sync SDK's own-link state machine (mPaaS sync, not served): connected, then the
// device registered (device bound), then the user bound; unbinding the user goes back to device bound.
package com.alipay.mobile.rome.syncsdk.service;

public final class ConnStateFsm {
    public enum State {
        INIT, CONNECTED, REGISTER_SENDED, DEVICE_BINDED, USER_BIND_SENDED, USER_BINDED, USER_UNBIND_SENDED
    }

    private volatile State state = State.INIT;

    public State getCurrState() {
        return state;
    }

    public boolean isConnected() {
        return state != State.INIT;
    }

    public boolean isDeviceBinded() {
        return state.ordinal() >= State.DEVICE_BINDED.ordinal();
    }

    public boolean isUserBinded() {
        return state == State.USER_BINDED;
    }

    public synchronized void toInitState() {
        state = State.INIT;
    }

    public synchronized void onConnectSucceeded() {
        state = State.CONNECTED;
    }

    public synchronized void onRegisterSended() {
        state = State.REGISTER_SENDED;
    }

    public synchronized void onDeviceBindSended() {
        state = State.REGISTER_SENDED;
    }

    /** The server's register reply: the device is bound, or the user too when a bind was sent. */
    public synchronized void onRecvRegisterReply() {
        if (state == State.INIT) {
            throw new IllegalStateException("register reply while not connected");
        }
        state = state == State.USER_BIND_SENDED ? State.USER_BINDED : State.DEVICE_BINDED;
    }

    public synchronized void onUserBindSended() {
        state = State.USER_BIND_SENDED;
    }

    public synchronized void onUserUnBindSended() {
        state = State.DEVICE_BINDED;
    }
}
