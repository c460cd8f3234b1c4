// Stand-in for the Inside SDK's IoT pay helper (not served): a failed action's result text names the
// exception that ended it.
package com.alipay.android.phone.inside.main.action.utils;

import com.alipay.android.phone.inside.api.result.OperationResult;

public class IotPayConstants {
    public static void attachException(OperationResult<?> result, Throwable e) {
        result.setResult(String.valueOf(e));
    }
}
