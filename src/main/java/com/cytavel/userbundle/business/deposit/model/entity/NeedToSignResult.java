/*
 * Carries whether the user must sign, the signing picture, auth text and a real-name flag. It is
 * read from JSON with unknown properties skipped, and it can be passed between Android components
 * as a Parcelable. The parcel constructor and writeToParcel must handle the four fields in the
 * same order, because a Parcel stores no field names.
 */
package com.cytavel.userbundle.business.deposit.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NeedToSignResult implements Parcelable
{
    private String signPic;
    private String authInfo;
    private boolean needToSign;

    private boolean realName;


    public NeedToSignResult()
    {
    }

    /**
     * Reads in exactly the order writeToParcel writes: needToSign, authInfo, signPic, realName.
     * Each boolean travels as one byte, and any non-zero byte means true.
     */
    protected NeedToSignResult(Parcel in)
    {
        this.needToSign = in.readByte() != 0;
        this.authInfo = in.readString();
        this.signPic = in.readString();
        this.realName = in.readByte() != 0;
    }

    public boolean isNeedToSign()
    {
        return needToSign;
    }

    public String getSignPic()
    {
        return signPic;
    }

    public String getAuthInfo()
    {
        return authInfo;
    }

    public void setAuthInfo(String authInfo)
    {
        this.authInfo = authInfo;
    }

    public void setNeedToSign(boolean needToSign)
    {
        this.needToSign = needToSign;
    }

    public void setSignPic(String signPic)
    {
        this.signPic = signPic;
    }

    public boolean isRealName()
    {
        return realName;
    }

    public void setRealName(boolean realName)
    {
        this.realName = realName;
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<NeedToSignResult> CREATOR = new Creator<NeedToSignResult>()
    {
        @Override
        public NeedToSignResult createFromParcel(Parcel in)
        {
            return new NeedToSignResult(in);
        }

        @Override
        public NeedToSignResult[] newArray(int size)
        {
            return new NeedToSignResult[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeByte((byte) (this.needToSign ? 1 : 0));
        dest.writeString(this.authInfo);
        dest.writeString(this.signPic);
        dest.writeByte((byte) (this.realName ? 1 : 0));
    }
}
