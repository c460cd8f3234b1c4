/*
 * Callback fired when a platform app is missing or its version cannot share.
 */
package com.talrelia.ckshare.intf;

/**
 * 用来通知某些平台未安装，或者版本不支持
 */
public interface INotSupportListener {

    void onNotSupport();
}
