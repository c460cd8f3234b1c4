/*
 * Holds a reverse-geocoding reply as a Wire protobuf message: a status code, info text, a count, a
 * nested ReGeocodePB, repeated POIPB, RoadPB and RoadInterPB lists and a formatted address. Fields
 * are filled either by fillTagValue, which maps each tag number to its field, or from another
 * instance by the copy constructor. equals and hashCode cover the same eight fields, so equal
 * messages hash alike, and hashCode caches its result in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ReGeocodeResponsePB extends Message
{
  public static final int TAG_COUNT = 3;
  public static final int TAG_FORMATADDRESS = 8;
  public static final int TAG_INFO = 2;
  public static final int TAG_POIS = 5;
  public static final int TAG_REGEOCODE = 4;
  public static final int TAG_ROADINTERS = 7;
  public static final int TAG_ROADS = 6;
  public static final int TAG_STATUS = 1;
  public static final Integer DEFAULT_STATUS = Integer.valueOf(0);

  /**
   * Count reuses the same Integer zero instance as status; the defaults are only declared and are
   * never assigned to the fields, which stay null until set.
   */
  public static final Integer DEFAULT_COUNT = DEFAULT_STATUS;

  public static final List<POIPB> DEFAULT_POIS = Collections.emptyList();

  public static final List<RoadPB> DEFAULT_ROADS = Collections.emptyList();

  public static final List<RoadInterPB> DEFAULT_ROADINTERS = Collections.emptyList();

  public static final String DEFAULT_FORMATADDRESS = "";

  public static final String DEFAULT_INFO = "";

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String formatAddress;

  @ProtoField(tag=3, type=Message.Datatype.INT32)
  public Integer count;

  @ProtoField(label=Message.Label.REPEATED, tag=7)
  public List<RoadInterPB> roadInters;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String info;

  @ProtoField(label=Message.Label.REPEATED, tag=5)
  public List<POIPB> pois;

  @ProtoField(tag=4)
  public ReGeocodePB regeocode;

  @ProtoField(label=Message.Label.REPEATED, tag=6)
  public List<RoadPB> roads;

  @ProtoField(tag=1, type=Message.Datatype.INT32)
  public Integer status;

  public ReGeocodeResponsePB()
  {
  }

  public ReGeocodeResponsePB(ReGeocodeResponsePB message)
  {
    // The base constructor runs before the null check, so passing null yields a message with every
    // field null.
    super(message);
    if (message == null)
      return;
    this.status = message.status;
    this.info = message.info;
    this.count = message.count;
    // The nested ReGeocodePB is assigned by reference, so both messages point at the same
    // instance, while the three lists go through copyOf.
    this.regeocode = message.regeocode;
    this.pois = copyOf(message.pois);
    this.roads = copyOf(message.roads);
    this.roadInters = copyOf(message.roadInters);
    this.formatAddress = message.formatAddress;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ReGeocodeResponsePB))
      return false;
    ReGeocodeResponsePB response = (ReGeocodeResponsePB)other;
    return (equals(this.status, response.status)) && (equals(this.info, response.info)) && (equals(this.count, response.count)) && (equals(this.regeocode, response.regeocode)) && (equals(this.pois, response.pois)) && (equals(this.roads, response.roads)) && (equals(this.roadInters, response.roadInters)) && (equals(this.formatAddress, response.formatAddress));
  }

  /**
   * Sets the field whose tag matches and returns this for chaining; unknown tags fall to default
   * and are ignored, and a value of the wrong type throws ClassCastException at the cast. Repeated
   * fields are stored through immutableCopyOf.
   */
  public final ReGeocodeResponsePB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default:
      break;
    case 8:
      this.formatAddress = ((String)value);
      break;
    case 3:
      this.count = ((Integer)value);
      break;
    case 7:
      this.roadInters = immutableCopyOf((List)value);
      break;
    case 2:
      this.info = ((String)value);
      break;
    case 5:
      this.pois = immutableCopyOf((List)value);
      break;
    case 4:
      this.regeocode = ((ReGeocodePB)value);
      break;
    case 6:
      this.roads = immutableCopyOf((List)value);
      break;
    case 1:
      this.status = ((Integer)value);
    }
    return this;
  }

  public final int hashCode()
  {
    // A stored 0 means not yet computed, so the hash is cached after the first call. Example: with
    // every field null the chain gives 0 for the first four fields, then 0*37+1=1, 1*37+1=38,
    // 38*37+1=1407, and 1407*37+0=52059.
    int result = this.hashCode;
    if (result == 0)
    {
      // null repeated fields contribute 1, null scalar fields 0
      int hash = this.status != null ? this.status.hashCode() : 0;
      hash = hash * 37 + (this.info != null ? this.info.hashCode() : 0);
      hash = hash * 37 + (this.count != null ? this.count.hashCode() : 0);
      hash = hash * 37 + (this.regeocode != null ? this.regeocode.hashCode() : 0);
      hash = hash * 37 + (this.pois != null ? this.pois.hashCode() : 1);
      hash = hash * 37 + (this.roads != null ? this.roads.hashCode() : 1);
      hash = hash * 37 + (this.roadInters != null ? this.roadInters.hashCode() : 1);
      result = hash * 37 + (this.formatAddress != null ? this.formatAddress.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
