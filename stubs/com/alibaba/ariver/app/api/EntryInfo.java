// Stand-in for the Ariver splash entry info (not served): what the loading screen shows of an app.
package com.alibaba.ariver.app.api;

import android.os.Parcel;
import android.os.Parcelable;

public class EntryInfo implements Parcelable {
    public String title;
    public String iconUrl;
    public String desc;
    public String slogan;
    public boolean isOffline;

    public EntryInfo() {
    }

    protected EntryInfo(Parcel in) {
        title = in.readString();
        iconUrl = in.readString();
        desc = in.readString();
        slogan = in.readString();
        isOffline = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(desc);
        dest.writeString(slogan);
        dest.writeByte((byte) (isOffline ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EntryInfo> CREATOR = new Creator<EntryInfo>() {
        @Override
        public EntryInfo createFromParcel(Parcel in) {
            return new EntryInfo(in);
        }

        @Override
        public EntryInfo[] newArray(int size) {
            return new EntryInfo[size];
        }
    };

    @Override
    public String toString() {
        return "EntryInfo{title=" + title + ", iconUrl=" + iconUrl + "}";
    }
}
