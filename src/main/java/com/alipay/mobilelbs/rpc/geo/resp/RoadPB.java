/*
 * Represents a single road in a reverse-geocoding reply as a Wire message with id, name,
 * direction, distance, latitude and longitude. Values arrive by tag through fillTagValue or are
 * taken from another RoadPB by the copy constructor. equals and hashCode both cover all six
 * fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.geo.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoadPB extends Message
{
  public static final int TAG_DIRECTION = 3;
  public static final int TAG_DISTANCE = 4;
  public static final int TAG_ID = 1;
  public static final int TAG_LATITUDE = 5;
  public static final int TAG_LONGITUDE = 6;
  public static final int TAG_NAME = 2;
  /**
   * The latitude and longitude defaults share this Double zero instance; the fields themselves
   * start null.
   */
  public static final Double DEFAULT_DISTANCE = Double.valueOf(0.0D);

  public static final Double DEFAULT_LATITUDE = DEFAULT_DISTANCE;

  public static final Double DEFAULT_LONGITUDE = DEFAULT_LATITUDE;

  public static final String DEFAULT_ID = "";

  public static final String DEFAULT_NAME = "";

  public static final String DEFAULT_DIRECTION = "";

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String id;

  @ProtoField(tag=2, type=Message.Datatype.STRING)
  public String name;

  @ProtoField(tag=3, type=Message.Datatype.STRING)
  public String direction;

  @ProtoField(tag=4, type=Message.Datatype.DOUBLE)
  public Double distance;

  @ProtoField(tag=5, type=Message.Datatype.DOUBLE)
  public Double latitude;

  @ProtoField(tag=6, type=Message.Datatype.DOUBLE)
  public Double longitude;

  public RoadPB()
  {
  }

  public RoadPB(RoadPB message)
  {
    // Passing null leaves a message with every field null.
    super(message);
    if (message == null)
      return;
    this.id = message.id;
    this.name = message.name;
    this.direction = message.direction;
    this.distance = message.distance;
    this.latitude = message.latitude;
    this.longitude = message.longitude;
  }

  public final boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RoadPB))
      return false;
    RoadPB road = (RoadPB)other;
    return (equals(this.id, road.id)) && (equals(this.name, road.name)) && (equals(this.direction, road.direction)) && (equals(this.distance, road.distance)) && (equals(this.latitude, road.latitude)) && (equals(this.longitude, road.longitude));
  }

  /**
   * Each tag from 1 to 6 sets its field through a cast, so a wrongly typed value throws
   * ClassCastException; other tags are ignored, and this is returned for chaining.
   */
  public final RoadPB fillTagValue(int tag, Object value)
  {
    switch (tag)
    {
    default:
      break;
    case 5:
      this.latitude = ((Double)value);
      break;
    case 6:
      this.longitude = ((Double)value);
      break;
    case 1:
      this.id = ((String)value);
      break;
    case 2:
      this.name = ((String)value);
      break;
    case 3:
      this.direction = ((String)value);
      break;
    case 4:
      this.distance = ((Double)value);
    }
    return this;
  }

  public final int hashCode()
  {
    // 0 doubles as the unset marker, so a road with every field null hashes to 0 and is recomputed
    // on each call; any other result is stored after the first computation.
    int result = this.hashCode;
    if (result == 0)
    {
      int hash = this.id != null ? this.id.hashCode() : 0;
      hash = hash * 37 + (this.name != null ? this.name.hashCode() : 0);
      hash = hash * 37 + (this.direction != null ? this.direction.hashCode() : 0);
      hash = hash * 37 + (this.distance != null ? this.distance.hashCode() : 0);
      hash = hash * 37 + (this.latitude != null ? this.latitude.hashCode() : 0);
      result = hash * 37 + (this.longitude != null ? this.longitude.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
