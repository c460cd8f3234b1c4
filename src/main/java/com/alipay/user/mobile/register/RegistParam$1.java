package com.alipay.user.mobile.register;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds a RegistParam by delegating to its Parcel constructor.
 */
final class RegistParam$1 implements Parcelable.Creator<RegistParam> {
         RegistParam$1() {
         }
         
         @Override
         public RegistParam createFromParcel(Parcel in) {
                 return new RegistParam(in);
             }
         
         @Override
         public RegistParam[] newArray(int size) {
                 // Returns an array of the requested size with every element null.
                 return new RegistParam[size];
             }
     }
