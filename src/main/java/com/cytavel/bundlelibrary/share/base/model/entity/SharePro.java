/*
 * Base share data, read from JSON with unknown fields ignored, and turned into the share library's
 * ShareInfo for sending. convertToShareInfo copies the title, description, link, image sources and
 * mini-program fields. convertToPureTextShareInfo builds on that result and replaces the
 * description and content with the plain text. isPureText tells a caller which of the two
 * conversions fits. Subclasses add fields for each kind of share but inherit this conversion
 * unchanged.
 */
package com.cytavel.bundlelibrary.share.base.model.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.talrelia.ckshare.ShareInfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 基础分享数据类
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharePro implements Serializable {

    private String title;

    private String desc;

    private String shareUrl;

    /**
     * 分享图片地址
     */
    private String shareImageUrl;
    /**
     * 分享类型，1 = 纯文本分享
     */
    private int mediaType;

    private String shareImagePath;

    private String shareImageBase64;

    //小程序ID
    private String miniProgramId;

    //跳转地址(包含参数)
    private String miniProgramPath;

    //小程序版本类型
    private int miniProgramType;

    private String text;

    private String imageUrl;

    /**
     * Starts from the full conversion so images and mini-program fields stay set, then overwrites
     * desc and content with text; it pairs with isPureText.
     */
    public ShareInfo convertToPureTextShareInfo() {
        ShareInfo shareInfo = convertToShareInfo();
        shareInfo.setDesc(text);
        shareInfo.setContent(text);
        return shareInfo;
    }

    /**
     * 转化为分享库中的分享数据类
     */
    public ShareInfo convertToShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(getTitle());
        shareInfo.setDesc(getDesc());
        shareInfo.setShareUrl(getShareUrl());
        shareInfo.setShareImageUrl(getShareImageUrl());
        // Title and desc are joined with ";" but the URL follows with no separator, and any null
        // part becomes "null"; for example title "A", desc "B" and url "u" give "A;Bu".
        shareInfo.setContent(getTitle() + ";" + getDesc() + getShareUrl());
        // imageUrl and shareImageUrl are separate fields, and both are copied.
        shareInfo.setImageUrl(getImageUrl());
        shareInfo.setImagePath(getShareImagePath());
        shareInfo.setImageBase64(getShareImageBase64());
        // The mini-program id is passed to the library as its user name.
        shareInfo.setMiniProgramUserName(getMiniProgramId());
        shareInfo.setMiniProgramPath(getMiniProgramPath());
        shareInfo.setMiniProgramType(getMiniProgramType());
        return shareInfo;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public String getShareImageBase64() {
        return shareImageBase64;
    }

    public String getShareImagePath() {
        return shareImagePath;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPureText() {
        // True only when mediaType is 1 and text is non-empty; a mediaType of 1 with null or ""
        // text still returns false.
        return 1 == mediaType && (null != text && !TextUtils.isEmpty(text));
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public void setShareImageBase64(String shareImageBase64) {
        this.shareImageBase64 = shareImageBase64;
    }

    public void setShareImagePath(String shareImagePath) {
        this.shareImagePath = shareImagePath;
    }


    /**
     * Decodes only the part between the first and second comma, as in a "data:...;base64,..."
     * string. A null or empty input returns null. An input with no comma throws
     * ArrayIndexOutOfBoundsException. Bytes that are not an image make BitmapFactory return null.
     */
    private Bitmap getBitmapFromBase64(String base64Url){
        if(!TextUtils.isEmpty(base64Url)){
            String base64Pic = base64Url.split(",")[1];
            final byte[] decodedString = Base64.decode(base64Pic, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return null;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
