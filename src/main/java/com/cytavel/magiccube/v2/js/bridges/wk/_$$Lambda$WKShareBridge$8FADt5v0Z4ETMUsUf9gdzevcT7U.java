/*
 * Runnable that holds a WKShareBridge and fourteen further values: an activity, several strings,
 * two ints, a bitmap and two JS objects. On run() it hands them all to WKShareBridge.performShare
 * unchanged. A share can therefore be queued and performed later with exactly the values given at
 * construction.
 */
package com.cytavel.magiccube.v2.js.bridges.wk;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cytavel.magiccube.v2.js.wrapper.IWKJSObject;

public final class _$$Lambda$WKShareBridge$8FADt5v0Z4ETMUsUf9gdzevcT7U implements Runnable {
    public final WKShareBridge bridge;
    public final Activity f$1;
    public final String f$2;
    public final int f$3;
    public final String f$4;
    public final String f$5;
    public final String f$6;
    public final String f$7;
    public final String f$8;
    public final Bitmap f$9;
    public final String f$10;
    public final String f$11;
    public final int f$12;
    public final IWKJSObject f$13;
    public final MainJsObject f$14;

    /**
     * Stores each argument in the field of the same position, bridge first and mainJsObject last,
     * with no checks, so null values reach performShare as given.
     */
    public _$$Lambda$WKShareBridge$8FADt5v0Z4ETMUsUf9gdzevcT7U(WKShareBridge wKShareBridge, Activity activity, String str, int i, String str2, String str3, String str4, String str5, String str6, Bitmap bitmap, String str7, String str8, int i2, IWKJSObject iWKJSObject, MainJsObject mainJsObject) {
        this.bridge = wKShareBridge;
        this.f$1 = activity;
        this.f$2 = str;
        this.f$3 = i;
        this.f$4 = str2;
        this.f$5 = str3;
        this.f$6 = str4;
        this.f$7 = str5;
        this.f$8 = str6;
        this.f$9 = bitmap;
        this.f$10 = str7;
        this.f$11 = str8;
        this.f$12 = i2;
        this.f$13 = iWKJSObject;
        this.f$14 = mainJsObject;
    }

    @Override
    public final void run() {
        // Arguments keep constructor order; reordering fields or parameters would swap same-typed
        // values such as the strings without any compile error.
        WKShareBridge.performShare(this.bridge, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, this.f$6, this.f$7, this.f$8, this.f$9, this.f$10, this.f$11, this.f$12, this.f$13, this.f$14);
    }
}
