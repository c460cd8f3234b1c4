/*
 * Wire protobuf message describing one Bluetooth device by name, address and uuid strings under
 * tags 1 to 3. The fields stay null until they are set directly, through fillTagValue or by the
 * copy constructor. equals and hashCode both cover all three fields.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BluetoothDevicePB extends Message {

    public static final int TAG_NAME = 1;
    public static final int TAG_ADDRESS = 2;
    public static final int TAG_UUID = 3;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_UUID = "";
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String address;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String uuid;

    public BluetoothDevicePB() {
    }

    public BluetoothDevicePB(BluetoothDevicePB another) {
        super(another);
        if (another == null)
            return;
        this.name = another.name;
        this.address = another.address;
        this.uuid = another.uuid;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this)
            return true;

        if (!(obj instanceof BluetoothDevicePB))
            return false;
        BluetoothDevicePB other = (BluetoothDevicePB) obj;

        return equals(name, other.name) && equals(address, other.address)
                && equals(uuid, other.uuid);
    }

    /**
     * Tags other than 1 to 3 are ignored; a non-String value throws ClassCastException.
     */
    public final BluetoothDevicePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_NAME:
                this.name = ((String) value);
                break;
            case TAG_ADDRESS:
                this.address = ((String) value);
                break;
            case TAG_UUID:
                this.uuid = ((String) value);
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        // Each step multiplies by 37 before adding the next field's hash, counting null as 0. With
        // name "a" (hash 97) and the rest null, the steps give 97, 3589 and then 132793. The
        // result is cached in the inherited hashCode field, where 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            int hash = 0;
            hash = hash * 37 + (name != null ? name.hashCode() : 0);
            hash = hash * 37 + (address != null ? address.hashCode() : 0);
            hash = hash * 37 + (uuid != null ? uuid.hashCode() : 0);
            hashCode = (result = hash);
        }
        return result;
    }
}
