/*
 * Holds the settings for opening a Bluetooth socket. They are filled through Builder, which turns
 * a type name into an int code and a UUID string into a UUID. build copies the builder's fields
 * into a new SocketParam with public fields.
 */
package com.alipay.android.phone.bluetoothsdk.bt;

import android.text.TextUtils;

import java.util.UUID;

public class SocketParam {

    /**
     * Type codes: 1 for "l2cap" or "rfcomm", 2 for "sco", and 0 when the name is not recognised.
     */
    public int type;
    public int fd;
    public boolean auth;
    public boolean encrypt;
    public int port;
    public String name;
    public UUID uuid;

    public int timeout;

    @Deprecated
    private SocketParam(Builder builder){
        type = builder._type;
        fd = builder._fd;
        auth = builder._auth;
        encrypt = builder._encrypt;
        port = builder._port;
        name = builder._name;
        uuid = builder._uuid;
        timeout = builder._timeout;
    }

    public static class Builder {
        private int _type;
        /**
         * A value of -1 for fd and port means not set; H5BluetoothSocketPlugin passes -1 when the
         * page gives no port.
         */
        private int _fd = -1;
        private boolean _auth = false;
        private boolean _encrypt = false;
        private int _port = -1;
        private String _name;
        private UUID _uuid;
        private int _timeout;

        @Deprecated
        private Builder(){}

        public static Builder create(){
            return new Builder();
        }

        public SocketParam build(){
            return new SocketParam(this);
        }

        public Builder setType(String type) {
            // A switch on a null String throws NullPointerException; an unknown name leaves _type
            // unchanged, which is 0 on a fresh builder.
            switch (type) {
                case "l2cap":
                case "rfcomm":
                    this._type = 1;
                    break;
                case "sco":
                    this._type = 2;
                    break;
                default:
                    break;
            }
            return this;
        }

        public Builder setAuth(boolean auth) {
            this._auth = auth;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this._encrypt = encrypt;
            return this;
        }

        public Builder setPortOrChannel(int port) {
            this._port = port;
            return this;
        }

        public Builder setName(String name) {
            this._name = name;
            return this;
        }

        public Builder setUUID(String uuid) {
            if (TextUtils.isEmpty(uuid)) {
                return this;
            }
            // UUID.fromString throws IllegalArgumentException for text not in UUID form; null or
            // empty input keeps _uuid null.
            this._uuid = UUID.fromString(uuid);
            return this;
        }

        public Builder setTimeout(int timeout) {
            this._timeout = timeout;
            return this;
        }
    }
}
