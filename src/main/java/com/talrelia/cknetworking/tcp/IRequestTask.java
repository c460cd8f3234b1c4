package com.talrelia.cknetworking.tcp;

/**
 * 一次长连接请求
 */
public interface IRequestTask {

    void enqueue(RequestTaskCallback callback);

    void cancel();

    interface RequestTaskCallback {

        void onFailed(int errorCode, String err);

        void onCancel();

        /**
         * @param isEncrypt    响应码为 0 时，消息体为加密数据
         * @param responseJson 消息体
         */
        void onSuccess(boolean isEncrypt, String responseJson);
    }
}
