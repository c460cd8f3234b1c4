// Stand-in for the Ariver app update error (not served): an error code ("0" no info, "1" bad request or answer, "2" not sent) with its message, and whether the user is to be shown the failure.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends RuntimeException {
    private final String code;
    private boolean needShowFail;

    public UpdateAppException(String code, String message) {
        super(message);
        this.code = code;
    }

    public UpdateAppException(Throwable cause) {
        super(cause);
        this.code = "1";
    }

    public String getCode() {
        return code;
    }

    public boolean isNeedShowFail() {
        return needShowFail;
    }

    public void setNeedShowFail(boolean needShowFail) {
        this.needShowFail = needShowFail;
    }
}
