/*
 * Wraps a geocoding reply as a Wire message holding a status code, a message text, a result count
 * and a repeated list of GeocodePB entries. It follows the same pattern as GeocodePB: fillTagValue
 * maps tags 1 to 4 onto fields, and hashCode caches its result in the inherited field. The
 * difference is that the list passes through copyOf or immutableCopyOf instead of being assigned
 * directly.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class GeocodeResponsePB extends Message {

    public static final int TAG_STATUS = 1;

    public static final int TAG_INFO = 2;

    public static final int TAG_COUNT = 3;

    public static final int TAG_GEOCODES = 4;

    /**
     * count is carried separately from geocodes, and nothing here checks that it matches the list
     * size.
     */
    public static final Integer DEFAULT_STATUS = 0;

    public static final String DEFAULT_INFO = "";

    public static final Integer DEFAULT_COUNT = 0;

    public static final List<GeocodePB> DEFAULT_GEOCODES = Collections.emptyList();

    /**
     * 返回结果状态值
     */
    @ProtoField(tag = 1, type = INT32)
    public Integer status;

    /**
     * 返回结果的说明信息
     */
    @ProtoField(tag = 2, type = STRING)
    public String info;

    /**
     * 返回几个解析结果
     */
    @ProtoField(tag = 3, type = INT32)
    public Integer count;

    /**
     * 地理编码信息列表
     */
    @ProtoField(tag = 4, label = REPEATED)
    public List<GeocodePB> geocodes;

    public GeocodeResponsePB() {
    }

    public GeocodeResponsePB(GeocodeResponsePB message) {
        super(message);
        if (message == null) return;
        this.status = message.status;
        this.info = message.info;
        this.count = message.count;
        this.geocodes = copyOf(message.geocodes);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GeocodeResponsePB)) return false;
        GeocodeResponsePB o1 = (GeocodeResponsePB)o;
        return (equals(status, o1.status)) && (equals(info, o1.info)) && (equals(count, o1.count)) && (equals(geocodes, o1.geocodes));
    }

    /**
     * 按字段tag设置对应字段的值
     */
    public final GeocodeResponsePB fillTagValue(int tag, Object value) {
        switch (tag) {
            case TAG_STATUS:
                this.status = (Integer) value;
                break;
            case TAG_INFO:
                this.info = (String) value;
                break;
            case TAG_COUNT:
                this.count = (Integer) value;
                break;
            case TAG_GEOCODES:
                // The raw List cast is unchecked, so a list holding non-GeocodePB elements is
                // accepted here and only fails when an element is later read as GeocodePB.
                this.geocodes = immutableCopyOf((List) value);
                break;
            default:
                break;
        }
        return this;
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = ((status != null) ? status.hashCode() : 0);
            result = result * 37 + ((info != null) ? info.hashCode() : 0);
            result = result * 37 + ((count != null) ? count.hashCode() : 0);
            // A null list contributes 1, the same as an empty list under the List.hashCode
            // contract; with every field null the result is ((0*37+0)*37+0)*37+1 = 1, which is
            // nonzero and so does get cached.
            result = result * 37 + ((geocodes != null) ? geocodes.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }
}
