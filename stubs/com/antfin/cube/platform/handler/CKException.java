// Stand-in for the Cube engine SDK (not served): an error of the engine, with the app and page instance it
// happened in.
package com.antfin.cube.platform.handler;

public class CKException extends Exception {
    private final String appInstanceId;
    private final String pageInstanceId;

    public CKException(String message, String appInstanceId, String pageInstanceId) {
        super(message);
        this.appInstanceId = appInstanceId;
        this.pageInstanceId = pageInstanceId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public String getPageInstanceId() {
        return pageInstanceId;
    }
}
