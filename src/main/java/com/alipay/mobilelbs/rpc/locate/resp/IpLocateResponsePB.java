/*
 * Carries the answer to an IP-based locate as a Wire protobuf message: a success flag, province
 * and city names with their administrative codes, and a latitude, longitude and accuracy triple.
 * Instances are built by assigning fields, by the copy constructor, or by fillTagValue with tags 1
 * to 8. equals and hashCode cover all eight fields, and the hash is cached in the inherited
 * hashCode field, so fields should be settled before the first hash is taken.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateResponsePB extends Message {
   /**
    * These are fallbacks for absent fields, but no code here assigns them, so an unset field stays
    * null; this includes success, which is null rather than false until it is set.
    */
   public static final Boolean DEFAULT_SUCCESS = false;

   public static final String DEFAULT_PROVINCENAME = "";

   public static final String DEFAULT_PROVINCEADCODE = "";

   public static final String DEFAULT_CITYNAME = "";

   public static final String DEFAULT_CITYADCODE = "";

   public static final Double DEFAULT_LATITUDE = 0.0d;

   public static final Double DEFAULT_LONGITUDE = 0.0d;

   public static final Double DEFAULT_ACCURACY = 0.0d;

   public static final int TAG_SUCCESS = 1;

   public static final int TAG_PROVINCENAME = 2;

   public static final int TAG_PROVINCEADCODE = 3;

   public static final int TAG_CITYNAME = 4;

   public static final int TAG_CITYADCODE = 5;

   public static final int TAG_LATITUDE = 6;

   public static final int TAG_LONGITUDE = 7;

   public static final int TAG_ACCURACY = 8;

   @ProtoField(
      tag = 1,
      type = Datatype.BOOL
   )
   public Boolean success;

   @ProtoField(
      tag = 2,
      type = Datatype.STRING
   )
   public String provinceName;

   @ProtoField(
      tag = 3,
      type = Datatype.STRING
   )
   public String provinceAdCode;

   @ProtoField(
      tag = 4,
      type = Datatype.STRING
   )
   public String cityName;

   @ProtoField(
      tag = 5,
      type = Datatype.STRING
   )
   public String cityAdCode;

   @ProtoField(
      tag = 6,
      type = Datatype.DOUBLE
   )
   public Double latitude;

   @ProtoField(
      tag = 7,
      type = Datatype.DOUBLE
   )
   public Double longitude;

   @ProtoField(
      tag = 8,
      type = Datatype.DOUBLE
   )
   public Double accuracy;

   public IpLocateResponsePB() {
      super();
   }

   /** Message 对象的浅拷贝 */
   public IpLocateResponsePB(IpLocateResponsePB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.provinceName = other.provinceName;
         this.provinceAdCode = other.provinceAdCode;
         this.cityName = other.cityName;
         this.cityAdCode = other.cityAdCode;
         this.latitude = other.latitude;
         this.longitude = other.longitude;
         this.accuracy = other.accuracy;
      }
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof IpLocateResponsePB)) {
         return false;
      }
      IpLocateResponsePB o = (IpLocateResponsePB) other;
      return equals(this.success, o.success) &&
             equals(this.provinceName, o.provinceName) &&
             equals(this.provinceAdCode, o.provinceAdCode) &&
             equals(this.cityName, o.cityName) &&
             equals(this.cityAdCode, o.cityAdCode) &&
             equals(this.latitude, o.latitude) &&
             equals(this.longitude, o.longitude) &&
             equals(this.accuracy, o.accuracy);
   }

   public final int hashCode() {
      int result = hashCode;
      if (result == 0) {
         // Each null adds 0, and so does a latitude, longitude or accuracy of exactly 0.0, since
         // Double.hashCode of 0.0 is 0, so the hash alone cannot tell a zero coordinate from an
         // absent one. An all-null message hashes to 0, which never counts as cached.
         result = (success != null ? success.hashCode() : 0);
         result = result * 37 + (provinceName != null ? provinceName.hashCode() : 0);
         result = result * 37 + (provinceAdCode != null ? provinceAdCode.hashCode() : 0);
         result = result * 37 + (cityName != null ? cityName.hashCode() : 0);
         result = result * 37 + (cityAdCode != null ? cityAdCode.hashCode() : 0);
         result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
         result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
         result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
         hashCode = result;
      }
      return result;
   }
   /**
    * 按 tag 填充对应字段的 value。
    */
   public final IpLocateResponsePB fillTagValue(int tag, Object value) {
      // The case labels are bare numbers that must stay equal to the TAG_ constants and the
      // @ProtoField tags. Any other tag is ignored, and a value of the wrong boxed type, such as
      // an Integer for tag 6, throws ClassCastException.
      switch (tag){
         case 1:
            this.success= (java.lang.Boolean) value;
            break;
         case 2:
            this.provinceName= (java.lang.String) value;
            break;
         case 3:
            this.provinceAdCode= (java.lang.String) value;
            break;
         case 4:
            this.cityName= (java.lang.String) value;
            break;
         case 5:
            this.cityAdCode= (java.lang.String) value;
            break;
         case 6:
            this.latitude= (java.lang.Double) value;
            break;
         case 7:
            this.longitude= (java.lang.Double) value;
            break;
         case 8:
            this.accuracy= (java.lang.Double) value;
            break;
      }
      return this;
   }
}
