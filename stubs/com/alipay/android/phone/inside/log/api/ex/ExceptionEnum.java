// Stand-in for the Inside SDK's exception kinds (not served).
package com.alipay.android.phone.inside.log.api.ex;

public enum ExceptionEnum {
    EXCEPTION
}
