/*
 * Callback for network speed updates, an untyped speed info object, and the downloaded and
 * encrypted sizes.
 */
package com.alipay.uplayer;

/**
 * 每分钟的下载速度回调
 * 
 */
public interface OnNetworkSpeedPerMinute {
    void onSpeedUpdate(int speed);

    void onNetWorkSpeed(Object netWorkSpeedInfoList);

    void onNetWorkIncome(int downloadedSize, int encryptSize);
}
