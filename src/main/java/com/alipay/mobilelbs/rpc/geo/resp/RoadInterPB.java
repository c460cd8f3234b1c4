/*
 * Represents one road intersection in a reverse-geocoding reply as a Wire message: a direction
 * string, a distance, latitude and longitude, and two id and name pairs. fillTagValue routes
 * values into fields by tag, and the copy constructor assigns every field from another instance.
 * equals and hashCode walk the same eight fields in the same order, with the hash cached in the
 * inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoadInterPB extends Message
{
  public static final int TAG_DIRECTION = 1;
  public static final int TAG_DISTANCE = 2;
  public static final int TAG_FIRSTID = 5;
  public static final int TAG_FIRSTNAME = 6;
  public static final int TAG_LATITUDE = 3;
  public static final int TAG_LONGITUDE = 4;
  public static final int TAG_SECONDID = 7;
  public static final int TAG_SECONDNAME = 8;
  /**
   * The latitude and longitude defaults alias this same Double zero; none of the defaults is
   * applied to the fields, which start null.
   */
  public static final Double DEFAULT_DISTANCE = Double.valueOf(0.0D);

  public static final Double DEFAULT_LATITUDE = DEFAULT_DISTANCE;

  public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;

  public static final String DEFAULT_DIRECTION = "";

  public static final String DEFAULT_FIRSTID = "";

  public static final String DEFAULT_FIRSTNAME = "";

  public static final String DEFAULT_SECONDID = "";

  public static final String DEFAULT_SECONDNAME = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String direction;

  @ProtoField(tag=2, type=Message.Datatype.DOUBLE)
  public Double distance;

  @ProtoField(tag=3, type=Message.Datatype.DOUBLE)
  public Double latitude;

  @ProtoField(tag=5, type=Message.Datatype.STRING)
  public String firstId;

  @ProtoField(tag=6, type=Message.Datatype.STRING)
  public String firstName;

  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double longitude;

  @ProtoField(tag=7, type=Message.Datatype.STRING)
  public String secondId;

  @ProtoField(tag=8, type=Message.Datatype.STRING)
  public String secondName;

  public RoadInterPB()
  {
  }

  public RoadInterPB(RoadInterPB message)
  {
    // A null argument returns right after the base constructor, leaving every field null.
    super(message);
    if (message == null)
      return;
    this.direction = message.direction;
    this.distance = message.distance;
    this.latitude = message.latitude;
    this.longitude = message.longitude;
    this.firstId = message.firstId;
    this.firstName = message.firstName;
    this.secondId = message.secondId;
    this.secondName = message.secondName;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RoadInterPB))
      return false;
    RoadInterPB roadInter = (RoadInterPB)other;
    return (equals(this.direction, roadInter.direction)) && (equals(this.distance, roadInter.distance)) && (equals(this.latitude, roadInter.latitude)) && (equals(this.longitude, roadInter.longitude)) && (equals(this.firstId, roadInter.firstId)) && (equals(this.firstName, roadInter.firstName)) && (equals(this.secondId, roadInter.secondId)) && (equals(this.secondName, roadInter.secondName));
  }

  /**
   * The cases are ordered differently from the tags, but each tag from 1 to 8 maps to exactly one
   * field; other tags hit default and change nothing. A Double tag given a String, or the reverse,
   * fails with ClassCastException. The method returns this so calls can be chained.
   */
  public final RoadInterPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default:
      break;
    case 7:
      this.secondId = ((String)value);
      break;
    case 8:
      this.secondName = ((String)value);
      break;
    case 3:
      this.latitude = ((Double)value);
      break;
    case 4:
      this.longitude = ((Double)value);
      break;
    case 5:
      this.firstId = ((String)value);
      break;
    case 6:
      this.firstName = ((String)value);
      break;
    case 1:
      this.direction = ((String)value);
      break;
    case 2:
      this.distance = ((Double)value);
    }
    return this;
  }

  public final int hashCode()
  {
    // The hash is computed once and stored, with 0 meaning unset; null fields contribute 0 because
    // none is repeated. Example: if only secondName is "a" (String hash 97), every earlier step
    // yields 0 and the last step gives 0*37+97 = 97.
    int result = this.hashCode;
    if (result == 0)
    {
      int hash = this.direction != null ? this.direction.hashCode() : 0;
      hash = hash * 37 + (this.distance != null ? this.distance.hashCode() : 0);
      hash = hash * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
      hash = hash * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
      hash = hash * 37 + (this.firstId != null ? this.firstId.hashCode() : 0);
      hash = hash * 37 + (this.firstName != null ? this.firstName.hashCode() : 0);
      hash = hash * 37 + (this.secondId != null ? this.secondId.hashCode() : 0);
      result = hash * 37 + (this.secondName != null ? this.secondName.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
