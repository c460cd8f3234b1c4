/*
 * Receives one authorization outcome as a JSON string.
 */
package com.unicom.xiaowo.account.youkun;

public interface ResultListener {

    void onResult(String result);

}
