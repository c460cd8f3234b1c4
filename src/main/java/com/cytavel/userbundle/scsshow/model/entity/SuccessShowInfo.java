/*
 * Parcelable description of a success screen: texts, colours, a text size, an icon resource id,
 * display flags, log-event names and three optional Intents (message, success-show and
 * jump-click). Callers build one with the no-arg constructor and setters. writeToParcel and the
 * private Parcel constructor move every field across a Parcel in one fixed order. CREATOR rebuilds
 * instances and passes a class loader through when the system supplies one. Jackson may also fill
 * it, ignoring unknown JSON fields.
 */
package com.cytavel.userbundle.scsshow.model.entity;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SuccessShowInfo implements Parcelable {

    private String title;//title
    /**
     * Icon as an Android resource id; it is 0 when never set.
     */
    private int iconResId;//icon rsid
    private String subTitle;//副title，只写入文案
    private int subTitleColor;
    private String message;//message
    private int messageColor;
    private int messageTextSize;//单位sp
    private Intent messageIntent;//信息
    /**
     * The field initializers run for both constructors, but the Parcel constructor then overwrites
     * both flags with the written bytes. The defaults therefore hold only for objects built by
     * setters or Jackson.
     */
    private boolean isShowMessageLeftDrawable = false;//默认不显示图标
    private String confirmMsg;//确定要显示的文案
    private boolean isShowConfirm =true;//默认是可以点击确定的
    private Intent successShowIntent;
    /**
     * Kept as given and copied through the parcel; no range is enforced.
     */
    private int requestCode;
    private String jumpDetail;
    private String jumpClick;
    private Intent jumpClickIntent;
    private String messageClickLogEvent;
    private String confirmClickLogEvent;
    private String pageLogEvent;

    /**
     * No-arg constructor used when building by setters; Jackson also needs it to create instances.
     */
    public SuccessShowInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a read without the matching write shifts every later field and misreads it. The
     * loader cl instantiates the three Intents and may be null.
     */
    private SuccessShowInfo(Parcel in, ClassLoader cl) {
        this.title = in.readString();
        this.iconResId = in.readInt();
        this.subTitle = in.readString();
        this.subTitleColor = in.readInt();
        this.message = in.readString();
        this.messageColor =in.readInt();
        this.messageTextSize =in.readInt();
        this.messageIntent = in.readParcelable(cl);
        // Booleans travel as one byte, and any non-zero byte reads as true, so a written 1 becomes
        // true and a 0 becomes false.
        this.isShowMessageLeftDrawable =in.readByte()!=0;
        this.confirmMsg = in.readString();
        this.isShowConfirm = in.readByte()!=0;
        this.successShowIntent = in.readParcelable(cl);
        this.requestCode = in.readInt();
        this.jumpDetail = in.readString();
        this.jumpClick = in.readString();
        this.jumpClickIntent = in.readParcelable(cl);
        this.messageClickLogEvent = in.readString();
        this.confirmClickLogEvent = in.readString();
        this.pageLogEvent = in.readString();
    }

    public String getConfirmClickLogEvent() {
        return confirmClickLogEvent;
    }

    public String getConfirmMsg() {
        return confirmMsg;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getJumpClick() {
        return jumpClick;
    }

    public Intent getJumpClickIntent() {
        return jumpClickIntent;
    }

    public String getJumpDetail() {
        return jumpDetail;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageClickLogEvent() {
        return messageClickLogEvent;
    }

    public int getMessageColor() {
        return messageColor;
    }

    public Intent getMessageIntent() {
        return messageIntent;
    }

    public int getMessageTextSize() {
        return messageTextSize;
    }

    public String getPageLogEvent() {
        return pageLogEvent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSubTitleColor() {
        return subTitleColor;
    }

    public Intent getSuccessShowIntent() {
        return successShowIntent;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowConfirm() {
        return isShowConfirm;
    }

    public boolean isShowMessageLeftDrawable() {
        return isShowMessageLeftDrawable;
    }

    public void setConfirmClickLogEvent(String confirmClickLogEvent) {
        this.confirmClickLogEvent = confirmClickLogEvent;
    }

    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setJumpClick(String jumpClick) {
        this.jumpClick = jumpClick;
    }

    public void setJumpClickIntent(Intent jumpClickIntent) {
        this.jumpClickIntent = jumpClickIntent;
    }

    public void setJumpDetail(String jumpDetail) {
        this.jumpDetail = jumpDetail;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageClickLogEvent(String messageClickLogEvent) {
        this.messageClickLogEvent = messageClickLogEvent;
    }

    public void setMessageColor(int messageColor) {
        this.messageColor = messageColor;
    }

    public void setMessageIntent(Intent messageIntent) {
        this.messageIntent = messageIntent;
    }

    public void setMessageTextSize(int messageTextSize) {
        this.messageTextSize = messageTextSize;
    }

    public void setPageLogEvent(String pageLogEvent) {
        this.pageLogEvent = pageLogEvent;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setShowConfirm(boolean showConfirm) {
        isShowConfirm = showConfirm;
    }

    public void setShowMessageLeftDrawable(boolean showMessageLeftDrawable) {
        isShowMessageLeftDrawable = showMessageLeftDrawable;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubTitleColor(int subTitleColor) {
        this.subTitleColor = subTitleColor;
    }

    public void setSuccessShowIntent(Intent successShowIntent) {
        this.successShowIntent = successShowIntent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the fixed order the Parcel constructor reads them, passing flags on to
     * each nested Intent. A null Intent is written as a null marker and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.iconResId);
        dest.writeString(this.subTitle);
        dest.writeInt(this.subTitleColor);
        dest.writeString(this.message);
        dest.writeInt(this.messageColor);
        dest.writeInt(this.messageTextSize);
        dest.writeParcelable(this.messageIntent, flags);
        // Encodes the flag as 1 or 0; for example, isShowConfirm true writes 1, and the reader's
        // check 1 != 0 restores true.
        dest.writeByte(this.isShowMessageLeftDrawable?(byte) 1:0);
        dest.writeString(this.confirmMsg);
        dest.writeByte(this.isShowConfirm?(byte) 1:0);
        dest.writeParcelable(this.successShowIntent, flags);
        dest.writeInt(this.requestCode);
        dest.writeString(this.jumpDetail);
        dest.writeString(this.jumpClick);
        dest.writeParcelable(this.jumpClickIntent, flags);
        dest.writeString(this.messageClickLogEvent);
        dest.writeString(this.confirmClickLogEvent);
        dest.writeString(this.pageLogEvent);
    }

    /**
     * A ClassLoaderCreator, so the platform can hand over a class loader for the nested Intents.
     * The one-argument form passes null, which readParcelable treats as the default loader.
     */
    public static final Creator<SuccessShowInfo> CREATOR = new ClassLoaderCreator<SuccessShowInfo>() {
        @Override
        public SuccessShowInfo createFromParcel(Parcel source, ClassLoader loader) {
            return new SuccessShowInfo(source, loader);
        }

        @Override
        public SuccessShowInfo createFromParcel(Parcel source) {
            return new SuccessShowInfo(source, null);
        }

        // Allocates an array of the given size with every slot null, as Parcel needs for typed
        // arrays.
        @Override
        public SuccessShowInfo[] newArray(int size) {
            return new SuccessShowInfo[size];
        }
    };
}
