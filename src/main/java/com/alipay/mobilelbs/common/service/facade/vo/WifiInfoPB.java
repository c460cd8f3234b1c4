/*
 * Holds one Wi-Fi reading as a protobuf message: ssid with tag 1, mac with tag 2 and rssi with tag
 * 3. It follows the same pattern as LocationPB: a null-tolerant copy constructor, fillTagValue
 * setting one field by tag, and a cached 37-multiplier hashCode that matches equals.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class WifiInfoPB extends Message {

    public static final int TAG_MAC = 2;
    public static final int TAG_RSSI = 3;
    public static final int TAG_SSID = 1;


    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String mac;


    /**
     * Boxed, so null means unset, separate from DEFAULT_RSSI.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer rssi;


    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String ssid;

    public static final String DEFAULT_SSID = "";


    public static final String DEFAULT_MAC = "";


    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);


    public WifiInfoPB() {
    }


    public WifiInfoPB(WifiInfoPB wifiInfoPb) {
        super(wifiInfoPb);
        if (wifiInfoPb != null) {
            this.ssid = wifiInfoPb.ssid;
            this.mac = wifiInfoPb.mac;
            this.rssi = wifiInfoPb.rssi;
        }
    }


    public final boolean equals(Object otherObj) {
        if (otherObj == this) {
            return true;
        }
        if (!(otherObj instanceof WifiInfoPB)) {
            return false;
        }
        WifiInfoPB instance = (WifiInfoPB) otherObj;
        if (equals(this.ssid, instance.ssid) && equals(this.mac, instance.mac) && equals(this.rssi,
            instance.rssi)) {
            return true;
        }
        return false;
    }


    /**
     * Tags other than 1 to 3 are ignored. A value of the wrong type throws ClassCastException.
     */
    public final WifiInfoPB fillTagValue(int i, Object obj) {
        switch (i) {
            case 1:
                this.ssid = (String) obj;
                break;
            case 2:
                this.mac = (String) obj;
                break;
            case 3:
                this.rssi = (Integer) obj;
                break;
        }
        return this;
    }


    /**
     * Example: with ssid and mac null and rssi 5, the result is (0*37+0)*37+5 = 5. A result of 0
     * is never cached, so it is worked out again on each call.
     */
    public final int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2 = ((this.ssid != null ? this.ssid.hashCode() : 0) * 37)
                + (this.mac != null ? this.mac.hashCode() : 0);
            int hashCode3 = (hashCode2 * 37);
            if (this.rssi != null) {
                hashCode = this.rssi.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode += hashCode3;
            this.hashCode = hashCode;
        }
        return hashCode;
    }
}
