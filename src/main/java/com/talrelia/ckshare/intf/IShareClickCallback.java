/*
 * Notified with the chosen share type when a share menu item is tapped.
 */
package com.talrelia.ckshare.intf;

/**
 * 分享菜单点击回调
 *
 */
public interface IShareClickCallback {

    void onShareClick(int shareType);
}
