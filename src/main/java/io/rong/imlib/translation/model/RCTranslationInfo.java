/*
 * Carries a message id, a text and a target language, and makes them Parcelable so they can cross
 * process or Intent boundaries. The Parcel constructor, readFromParcel and writeToParcel all use
 * the same order: an int, then two strings. A change to one of them without the others would
 * misread every later field.
 */
package io.rong.imlib.translation.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RCTranslationInfo implements Parcelable {
    private int messageId;
    private String text;

    private String targetLanguage;

    public RCTranslationInfo() {}

    protected RCTranslationInfo(Parcel in) {
        messageId = in.readInt();
        text = in.readString();
        targetLanguage = in.readString();
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageId);
        dest.writeString(text);
        dest.writeString(targetLanguage);
    }

    /**
     * Refills this existing instance instead of creating a new one, in the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        messageId = source.readInt();
        text = source.readString();
        targetLanguage = source.readString();
    }

    /**
     * Parcelable requires a public static CREATOR so that readers can rebuild instances and arrays
     * of this type.
     */
    public static final Parcelable.Creator<RCTranslationInfo> CREATOR =
            new Creator<RCTranslationInfo>() {
                @Override
                public RCTranslationInfo createFromParcel(Parcel source) {
                    return new RCTranslationInfo(source);
                }

                @Override
                public RCTranslationInfo[] newArray(int size) {
                    return new RCTranslationInfo[size];
                }
            };

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }
}
