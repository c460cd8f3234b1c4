// Stand-in for the mPaaS beehive image base (not served): hears how reading a hidden mark ended.
package com.alipay.mobile.beehive.imagebase.listeners;

public interface IReadMarkListener {
    void onSuccess(byte[] id, Float threshold, Object extra);

    void onFailed(int code, String message, Object extra);
}
