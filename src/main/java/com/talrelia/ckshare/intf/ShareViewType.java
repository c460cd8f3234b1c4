/*
 * Codes for single platforms and their combinations; each combined code's digits are the digitwise
 * union of its parts, e.g. WX 1100 with QQ 1001 gives WXQQ 1101.
 */
package com.talrelia.ckshare.intf;

public interface ShareViewType {

    /**
     * 微信分享
     */
    int TYPE_SHARE_WX = 1100;
    /**
     * QQ分享
     */
    int TYPE_SHARE_QQ = 1001;

    /**
     * 新浪微博分享
     */
    int TYPE_SHARE_SINA = 1010;

    /**
     * 微信+QQ分享
     */
    int TYPE_SHARE_WXQQ = 1101;

    /**
     * 微信+新浪分享
     */
    int TYPE_SHARE_WXSINA = 1110;

    /**
     * 微信+QQ+新浪分享
     */
    int TYPE_SHARE_WXSINAQQ = 1111;

    /**
     * 新浪+QQ分享
     */
    int TYPE_SHARE_SINAQQ = 1011;
}
