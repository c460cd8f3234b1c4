/*
 * Share data for an event, adding a channel code, tracking info, a QR background, target platforms
 * and a source platform to the base fields. The CHANNEL_ constants are the codes the channel field
 * is compared against, but setChannel accepts any string. Jackson skips unknown fields when
 * reading it. The inherited convertToShareInfo copies none of these added fields.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 活动的分享数据类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventSharePro extends SharePro {
    //同城
    public static final String CHANNEL_TC = "tc";

    //开屏广告
    public static final String CHANNEL_KPGG = "kpgg";

    public static final String CHANNEL_DBYYW = "dbyyw";

    public static final String CHANNEL_JSYYW = "jsyyw";

    //我的页面
    public static final String CHANNEL_GRZX = "grzx";

    //活动中心
    public static final String CHANNEL_HDZX = "hdzx";

    public static final String CHANNEL_CLB = "clp";

    /**
     * Expected to hold one of the CHANNEL_ values; nothing here validates it, and it may be null.
     */
    private String channel;

    //分享统计相关信息
    private ShareUBTInfo ubtData;

    private String qrShareBg;

    //分享平台参数
    private ArrayList<Integer> shareParty;

    // 分享来源平台
    private int platForm;

    public String getChannel() {
        return channel;
    }

    public int getPlatForm() {
        return platForm;
    }

    public String getQrShareBg() {
        return qrShareBg;
    }

    public ArrayList<Integer> getShareParty() {
        return shareParty;
    }

    public ShareUBTInfo getUbtData() {
        return ubtData;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setQrShareBg(String qrShareBg) {
        this.qrShareBg = qrShareBg;
    }

    public void setShareParty(ArrayList<Integer> shareParty) {
        this.shareParty = shareParty;
    }

    public void setUbtData(ShareUBTInfo ubtData) {
        this.ubtData = ubtData;
    }
}
