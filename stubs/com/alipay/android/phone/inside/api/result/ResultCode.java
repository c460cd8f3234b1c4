// Stand-in for the Inside SDK's result code base (com.alipay.android.phone.inside.api.result), not
// served here: a code value and its description; the subclasses hold the codes of each action.
package com.alipay.android.phone.inside.api.result;

public abstract class ResultCode {
    private final String value;
    private final String desc;

    protected ResultCode(String value) {
        this(value, null);
    }

    protected ResultCode(String value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value + (desc != null ? " " + desc : "");
    }
}
