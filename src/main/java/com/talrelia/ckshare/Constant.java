/*
 * Shared values: the folder and file name for saved share images, and the broadcast action
 * ShareCore listens on for share results.
 */
package com.talrelia.ckshare;

public abstract class Constant {

    // 跳转小程序时的原始id
    public static String WXAPPID;
    //保存文件的文件夹名称
    public static final String ck_share_dir = "ck_share";
    public static final String ck_share_temp_image_name = "sampleapp_share_image.jpg";

    //分享结果广播的action
    public static String RECEIVER_ACTION_SHARE = "ckshare.action.receiver";


}
