// Stand-in for the sync SDK's own-link notifier (mPaaS sync, not served): the link's steps and data.
package com.alipay.mobile.rome.syncsdk.service;

public interface ILongLinkNotifier {
    void onLongLinkDeviceBinded();

    void onLongLinkRegistered();

    void onLongLinkUserBinded();

    void onReceivedPacketSync(byte[] data);
}
