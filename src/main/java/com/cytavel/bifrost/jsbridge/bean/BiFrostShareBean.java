package com.cytavel.bifrost.jsbridge.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Share payload. shareType is a list, so one request can name several types. Each type uses only
 * the fields listed for it.
 */
public class BiFrostShareBean implements Serializable {
    /**
     * 分享到微信类型：
     *       0：文字信息， 以下属性： content
     *       1：图片信息  以下属性： content, shareImageUrl
     *       2：h5 链接信息 以下属性： content, title, desc, imageUrl
     *       3：miniprogram信息 以下属性： content, title, desc, miniProgramUserName, miniProgramPath, miniProgramType（0:正式版，1:开发版，2:体验版），
     */
    public List<Integer> shareType;

    /**
     * 分享文字的内容
     */
    public String content;

    /**
     * 小程序分享卡片的标题
     */
    public String title;

    /**
     * 小程序分享卡片的描述
     */
    public String desc;

    public String miniProgramUserName;//小程序的原始ID

    public String miniProgramPath;//小程序的页面路径

    public int miniProgramType;//0 正式版 1：开发版 2：体验版

    public String shareImageUrl;// 分享图片的路径以及系统放大比例

    public String imageUrl; // 分享链接的图片

    public String shareUrl; // 分享链接的路径
}
