/*
 * Holds the content of one share: text, a link, mini-program fields and an image given as resource
 * id, Base64 text, file path, URL or Bitmap. Parceling writes the ints and every string except
 * imageBase64, and no Bitmap, so those three fields come back empty after unparceling. shadowClone
 * copies every field except shareType into a new object that shares the same Bitmaps, while clone
 * is Object's field-by-field copy.
 */
package com.talrelia.ckshare;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 这个方案里边强引用的几个bitmap，应该可以缓一缓，redirect后在分享
 * <p>
 * 应该说分享原理的产物，应该优化
 * <p>
 * --1-- 直接保存url，由去分享的地方自己拉加载，然后保存成bitmap时候，再释放
 * --2-- 也可以按需缓存，分享直接用file路径处理
 */
public class ShareInfo implements Parcelable, Cloneable {
    //分享类型
    private int shareType = 1111;
    //分享的标题
    private String title;
    //分享的描述
    private String desc;
    //分享的内容
    private String content;
    //分享的资源id
    private int imageResId = -1;
    // 网络图片地址
    private String imageUrl;
    // 文件类型的图片，可以是文件的路径
    private String imagePath;
    //分享的图片
    private String imageBase64;
    //图片格式对象
    private Bitmap shareImageBtmp;
    //分享的链接
    private String shareUrl;
    /**
     * Parceled and copied like the other strings, but containLegalImageTypeField does not count
     * it.
     */
    private String shareImageUrl;
    //bitmap对象，这个字段是分享内部制造
    protected Bitmap bitmapEntity;


    // 小程序分享使用
    private String audioUrl;
    /**
     * ShareCore's friend option shares a mini program only when this and miniProgramPath are both
     * non-null.
     */
    private String miniProgramUserName;
    private String miniProgramPath;
    private int miniProgramType = 0;// 默认状态，正式版

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMiniProgramUserName() {
        return miniProgramUserName;
    }

    public void setMiniProgramUserName(String miniProgramUserName) {
        this.miniProgramUserName = miniProgramUserName;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    /**
     * Starts with shareType 1111, imageResId -1 and miniProgramType 0.
     */
    public ShareInfo() {
    }

    /**
     * Reads thirteen values in exactly the order writeToParcel writes them; a field added to one
     * must be added to the other at the same spot, or every later read shifts.
     */
    private ShareInfo(Parcel in, ClassLoader loader) {
        this.shareType = in.readInt();
        this.title = in.readString();
        this.desc = in.readString();
        this.content = in.readString();
        this.imageResId = in.readInt();
        this.imageUrl = in.readString();
        this.imagePath = in.readString();
        this.shareUrl = in.readString();
        this.shareImageUrl = in.readString();
        this.audioUrl = in.readString();
        this.miniProgramUserName = in.readString();
        this.miniProgramPath = in.readString();
        this.miniProgramType = in.readInt();
    }

    public int getShareType() {
        return shareType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Bitmap getBitmapEntity() {
        return bitmapEntity;
    }

    public String getContent() {
        return content;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Bitmap getShareImageBtmp() {
        return shareImageBtmp;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setBitmapEntity(Bitmap bitmapEntity) {
        this.bitmapEntity = bitmapEntity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public void setShareImageBtmp(Bitmap shareImageBtmp) {
        this.shareImageBtmp = shareImageBtmp;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    //返回是否包含一个有效的图片字段，这个后期考虑成接口，注入分享一层
    public boolean containLegalImageTypeField() {
        // Checks in fixed order and returns on the first match: a resource id other than -1, then
        // non-empty Base64, path and URL. Bitmap fields and shareImageUrl are not checked, so an
        // object with only shareImageBtmp set yields false, while imageResId 0 counts as legal.
        if (imageResId != -1) {
            return true;
        } else if (!TextUtils.isEmpty(imageBase64)) {
            return true;
        } else if (!TextUtils.isEmpty(imagePath)) {
            return true;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * imageBase64 and the two Bitmaps are never written, so large image data does not travel
     * through the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(content);
        dest.writeInt(imageResId);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeString(shareUrl);
        dest.writeString(shareImageUrl);
        dest.writeString(audioUrl);
        dest.writeString(miniProgramUserName);
        dest.writeString(miniProgramPath);
        dest.writeInt(miniProgramType);
    }

    /**
     * Both createFromParcel overloads go through the private constructor; the loader is passed
     * along, though that constructor reads only ints and strings.
     */
    public static final Parcelable.Creator<ShareInfo> CREATOR =
            new ClassLoaderCreator<ShareInfo>() {
                public ShareInfo createFromParcel(Parcel in) {
                    return new ShareInfo(in, null);
                }

                public ShareInfo createFromParcel(Parcel in, ClassLoader loader) {
                    return new ShareInfo(in, loader);
                }

                // Elements of the new array start as null.
                public ShareInfo[] newArray(int size) {
                    return new ShareInfo[size];
                }
            };

    /**
     * ShareInfo implements Cloneable, so super.clone does not throw; the copy shares every
     * reference, Bitmaps and strings alike, and keeps shareType.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Builds the copy through setters; shareType is not copied, so the copy keeps the default 1111
     * and callers must set it again if they need it.
     */
    public ShareInfo shadowClone() {

        ShareInfo shareInfo = new ShareInfo();

        shareInfo.setTitle(this.getTitle());
        shareInfo.setDesc(this.getDesc());
        shareInfo.setContent(this.getContent());
        shareInfo.setShareUrl(this.getShareUrl());
        shareInfo.setImageResId(this.getImageResId());
        shareInfo.setImagePath(this.getImagePath());
        shareInfo.setImageUrl(this.getImageUrl());
        shareInfo.setImageBase64(this.getImageBase64());
        shareInfo.setShareImageUrl(this.getShareImageUrl());
        // Bitmaps are shared, not duplicated, so recycling one through either object affects both.
        shareInfo.setShareImageBtmp(this.getShareImageBtmp());
        shareInfo.setBitmapEntity(this.getBitmapEntity());

        shareInfo.setAudioUrl(this.getAudioUrl());
        shareInfo.setMiniProgramUserName(this.getMiniProgramUserName());
        shareInfo.setMiniProgramPath(this.getMiniProgramPath());
        shareInfo.setMiniProgramType(this.getMiniProgramType());

        return shareInfo;
    }

}
