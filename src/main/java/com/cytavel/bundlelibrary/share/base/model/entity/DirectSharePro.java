/*
 * Adds the fields of a direct share to the base share data: tracking info, a QR background, the
 * target platforms, the tap source and the page. Jackson skips unknown fields when reading it.
 * Every field is a plain getter and setter with no checks. The inherited convertToShareInfo copies
 * none of these extra fields into ShareInfo, so callers must read them directly.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 直接分享的分享数据类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectSharePro extends SharePro {

    //分享统计相关信息
    private ShareUBTInfo ubtData;

    private String qrShareBg;

    //分享平台参数
    private ArrayList<Integer> shareParty;

    //分享操作来源
    private int tapType;

    private String page;

    public String getPage() {
        return page;
    }

    public String getQrShareBg() {
        return qrShareBg;
    }

    public ArrayList<Integer> getShareParty() {
        return shareParty;
    }

    public int getTapType() {
        return tapType;
    }

    public ShareUBTInfo getUbtData() {
        return ubtData;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setQrShareBg(String qrShareBg) {
        this.qrShareBg = qrShareBg;
    }

    public void setShareParty(ArrayList<Integer> shareParty) {
        this.shareParty = shareParty;
    }

    public void setTapType(int tapType) {
        this.tapType = tapType;
    }

    public void setUbtData(ShareUBTInfo ubtData) {
        this.ubtData = ubtData;
    }
}
