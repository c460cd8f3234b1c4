/*
 * Holds one Bluetooth reading as a Wire protobuf message with four optional fields, tags 1 to 4:
 * ssid, mac, rssi and connected. The fields are public and start null. They can be set directly,
 * copied from another instance by the copy constructor, or set one tag at a time through
 * fillTagValue. equals and hashCode both cover the same four fields in the same order.
 */
package com.alipay.mobilegeocoding.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BluetoothInfoPB
        extends Message
{

    /**
     * The class never assigns these DEFAULT_ values, so an unset field stays null rather than
     * taking them.
     */
    public static final String DEFAULT_SSID = "";
    public static final String DEFAULT_MAC = "";
    public static final Integer DEFAULT_RSSI = Integer.valueOf(0);
    public static final Boolean DEFAULT_CONNECTED = Boolean.valueOf(false);
    public static final int TAG_SSID = 1;
    public static final int TAG_MAC = 2;
    public static final int TAG_RSSI = 3;
    public static final int TAG_CONNECTED = 4;
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String ssid;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String mac;
    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public Integer rssi;
    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public Boolean connected;

    public BluetoothInfoPB() {
    }

    /**
     * Copies the four references from svo. With a null svo every field stays null.
     */
    public BluetoothInfoPB(BluetoothInfoPB svo) {
        super(svo);
        if (svo == null) {
            return;
        }
        this.ssid = svo.ssid;
        this.mac = svo.mac;
        this.rssi = svo.rssi;
        this.connected = svo.connected;
    }

    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BluetoothInfoPB)) {
            return false;
        }
        BluetoothInfoPB o = (BluetoothInfoPB) other;
        // The inherited two-argument equals counts two nulls as equal. The instanceof test above
        // stops a WifiInfoPB with identical values from matching.
        return ((equals(this.ssid, o.ssid))
                && (equals(this.mac, o.mac))
                && (equals(this.rssi, o.rssi))
                && (equals(this.connected, o.connected)));
    }

    public final int hashCode() {
        // The result is cached in the inherited hashCode field and nothing here clears it, so a
        // field changed after the first call keeps the old hash. A result of 0 is recomputed on
        // every call. Example: only connected set to true gives 0 for the first three fields, then
        // 0*37+1231 = 1231.
        int result = this.hashCode;
        if (result == 0) {
            result = (this.ssid != null ? this.ssid.hashCode() : 0);
            result = result * 37 + (this.mac != null ? this.mac.hashCode() : 0);
            result = result * 37 + (this.rssi != null ? this.rssi.hashCode() : 0);
            result = result * 37 + (this.connected != null ? this.connected.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Sets the field for that tag and returns this. An unknown index changes nothing, a null value
     * clears the field, and a value of the wrong type throws ClassCastException.
     */
    public final BluetoothInfoPB fillTagValue(int fieldIndex, Object value) {
        switch (fieldIndex) {
            case 1:
                this.ssid = ((String) value);
                return this;
            case 2:
                this.mac = ((String) value);
                return this;
            case 3:
                this.rssi = ((Integer) value);
                return this;
            case 4:
                this.connected = ((Boolean) value);
                return this;
        }
        return this;
    }
}
