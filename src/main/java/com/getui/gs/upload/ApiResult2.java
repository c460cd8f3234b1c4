/*
 * Parsed upload reply, where only an errno of 0 counts as success.
 */
package com.getui.gs.upload;

public final class ApiResult2 {

    String errCode;
    String errMsg;
    /**
     * Defaults to -1 so a result never filled in counts as a failure.
     */
    int errNo = -1;

    ApiResult2(){
        // no-op
    }

    public final boolean isSuccess() {
        return errNo == 0;
    }

    @Override
    public final String toString() {
        return "{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", errNo=" + errNo +
                '}';
    }
}
