// Stand-in for the mPaaS LBS pb message POIPB (not served): a point of interest of a reverse-geocode
// answer; fields numbered in the order the tree writes them (MPPBConverter.convertPOI).
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class POIPB extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String address;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String bussinessname;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String direction;
    @ProtoField(tag = 4, type = Message.Datatype.DOUBLE)
    public Double distance;
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public String id;
    @ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
    public Double latitude;
    @ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
    public Double longitude;
    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public String name;
    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public String tels;
    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public String type;

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof POIPB)) {
            return false;
        }
        POIPB o = (POIPB) other;
        return equals(address, o.address) && equals(bussinessname, o.bussinessname)
                && equals(direction, o.direction) && equals(distance, o.distance) && equals(id, o.id)
                && equals(latitude, o.latitude) && equals(longitude, o.longitude) && equals(name, o.name)
                && equals(tels, o.tels) && equals(type, o.type);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{address, bussinessname, direction, distance, id,
                latitude, longitude, name, tels, type});
    }
}
