/*
 * Reports to a caller whether showing a message succeeded once display ends.
 */
package com.cytavel.messagekit.view;

public interface HLMessageCallback {
    /**
     * 展示消息完成回调
     * @param showSuccess
     */
    void onShowFinish(boolean showSuccess);
}
