/*
 * Parcelable holder for the registration account, country code and country name, so these values
 * can travel in Intents and Bundles. The Parcel constructor must read the fields in the same order
 * that writeToParcel writes them.
 */
package com.alipay.user.mobile.register;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistParam implements Parcelable {
    public String registAccount;
    public String country;
    public String countryName;

    public RegistParam() {
    }

    /**
     * If the order changes on one side only, the fields come back swapped.
     */
    public RegistParam(Parcel in) {
        registAccount = in.readString();
        country = in.readString();
        countryName = in.readString();
    }

    /**
     * Returns 0 because the object carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(registAccount);
        dest.writeString(country);
        dest.writeString(countryName);
    }
    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RegistParam> CREATOR = new Parcelable.Creator<RegistParam>() {
        @Override
        public RegistParam createFromParcel(Parcel in) {
            return new RegistParam(in);
        }

        @Override
        public RegistParam[] newArray(int size) {
            return new RegistParam[size];
        }
    };
}
