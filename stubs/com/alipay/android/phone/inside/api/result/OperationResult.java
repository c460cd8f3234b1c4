// Stand-in for the Inside SDK's action result (not served): the action's name, its result code
// and the result text (JSON or plain) the action produced.
package com.alipay.android.phone.inside.api.result;

public class OperationResult<T extends ResultCode> {
    private T code;
    private final String actionName;
    private String result;

    public OperationResult(T code, String actionName) {
        this.code = code;
        this.actionName = actionName;
    }

    public T getCode() {
        return code;
    }

    public void setCode(T code) {
        this.code = code;
    }

    public String getActionName() {
        return actionName;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
