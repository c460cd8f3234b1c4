// Stand-in for the mPaaS app kinds (not served), with the type string apps carry.
package com.mpaas.mriver.resource.api.appinfo;

public enum AppType {
    WEB_H5("WEB_H5"), WEB_TINY("WEB_TINY"), NATIVE_CUBE("NATIVE_CUBE");

    private final String type;

    AppType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
