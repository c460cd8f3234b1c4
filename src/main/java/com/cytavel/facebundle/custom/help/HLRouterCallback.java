/*
 * Callback contract for results; the shown fragment only ever calls onResult.
 */
package com.cytavel.facebundle.custom.help;

import android.content.Intent;

public interface HLRouterCallback {
    /**
     * 接收返回结果回调
     */
    void onResult(int resultCode, Intent data);

    /**
     * 取消
     */
    void onCancel();

    /**
     * 完成
     */
    void onComplete();
}
