/*
 * Carries the result of a device locate request as a Wire protobuf message with eighteen fields.
 * They are a success flag, a numeric status code and message text, latitude, longitude and
 * accuracy, and a place breakdown: country with its code, then province, city and district, each
 * with a full name, a simple name and a code. The message also has a flag for mainland China.
 * Fields are filled by direct assignment, the copy constructor, or fillTagValue keyed by the TAG_
 * constants. equals and hashCode read every field, and the hash is cached in the inherited
 * hashCode field.
 */
package com.alipay.mobilelbs.rpc.locate.resp;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class LocateResponsePB extends Message {

   /**
    * These are fallbacks for absent fields that nothing here assigns. Each default is false, zero
    * or empty except DEFAULT_CHINESEMAINLAND, which is true, so substituting defaults for a
    * missing chineseMainLand gives true, not false.
    */
   public static final Boolean DEFAULT_SUCCESS = false;

   public static final Integer DEFAULT_STATUSCODE = 0;

   public static final String DEFAULT_MESSAGE = "";

   public static final Double DEFAULT_LATITUDE = 0.0d;

   public static final Double DEFAULT_LONGITUDE = 0.0d;

   public static final Double DEFAULT_ACCURACY = 0.0d;

   public static final String DEFAULT_COUNTRY = "";

   public static final String DEFAULT_COUNTRYCODE = "";

   public static final String DEFAULT_PROVINCE = "";

   public static final String DEFAULT_PROVINCESIMPLENAME = "";

   public static final String DEFAULT_PROVINCECODE = "";

   public static final String DEFAULT_CITY = "";

   public static final String DEFAULT_CITYSIMPLENAME = "";

   public static final String DEFAULT_CITYCODE = "";

   public static final String DEFAULT_DISTRICT = "";

   public static final String DEFAULT_DISTRICTSIMPLENAME = "";

   public static final String DEFAULT_DISTRICTCODE = "";

   public static final Boolean DEFAULT_CHINESEMAINLAND = true;

   public static final int TAG_SUCCESS = 1;

   public static final int TAG_STATUSCODE = 2;

   public static final int TAG_MESSAGE = 3;

   public static final int TAG_LATITUDE = 4;

   public static final int TAG_LONGITUDE = 5;

   public static final int TAG_ACCURACY = 6;

   public static final int TAG_COUNTRY = 7;

   public static final int TAG_COUNTRYCODE = 8;

   public static final int TAG_PROVINCE = 9;

   public static final int TAG_PROVINCESIMPLENAME = 10;

   public static final int TAG_PROVINCECODE = 11;

   public static final int TAG_CITY = 12;

   public static final int TAG_CITYSIMPLENAME = 13;

   public static final int TAG_CITYCODE = 14;

   public static final int TAG_DISTRICT = 15;

   public static final int TAG_DISTRICTSIMPLENAME = 16;

   public static final int TAG_DISTRICTCODE = 17;

   public static final int TAG_CHINESEMAINLAND = 18;

   /**
    * Fields are boxed so each can be null when unset, and hashCode folds a null in as 0; the
    * DEFAULT_ values above are not applied to them.
    */
   @ProtoField(tag = 1, type = Datatype.BOOL)
   public Boolean success;

   @ProtoField(tag = 2, type = Datatype.INT32)
   public Integer statusCode;

   @ProtoField(tag = 3, type = Datatype.STRING)
   public String message;

   @ProtoField(tag = 4, type = Datatype.DOUBLE)
   public Double latitude;

   @ProtoField(tag = 5, type = Datatype.DOUBLE)
   public Double longitude;

   @ProtoField(tag = 6, type = Datatype.DOUBLE)
   public Double accuracy;

   @ProtoField(tag = 7, type = Datatype.STRING)
   public String country;

   @ProtoField(tag = 8, type = Datatype.STRING)
   public String countryCode;

   @ProtoField(tag = 9, type = Datatype.STRING)
   public String province;

   @ProtoField(tag = 10, type = Datatype.STRING)
   public String provinceSimpleName;

   @ProtoField(tag = 11, type = Datatype.STRING)
   public String provinceCode;

   @ProtoField(tag = 12, type = Datatype.STRING)
   public String city;

   @ProtoField(tag = 13, type = Datatype.STRING)
   public String citySimpleName;

   @ProtoField(tag = 14, type = Datatype.STRING)
   public String cityCode;

   @ProtoField(tag = 15, type = Datatype.STRING)
   public String district;

   @ProtoField(tag = 16, type = Datatype.STRING)
   public String districtSimpleName;

   @ProtoField(tag = 17, type = Datatype.STRING)
   public String districtCode;

   @ProtoField(tag = 18, type = Datatype.BOOL)
   public Boolean chineseMainLand;

   public LocateResponsePB() {
      super();
   }

   /** Message 对象的浅拷贝 */
   public LocateResponsePB(LocateResponsePB other) {
      super(other);
      if (other != null) {
         this.success = other.success;
         this.statusCode = other.statusCode;
         this.message = other.message;
         this.latitude = other.latitude;
         this.longitude = other.longitude;
         this.accuracy = other.accuracy;
         this.country = other.country;
         this.countryCode = other.countryCode;
         this.province = other.province;
         this.provinceSimpleName = other.provinceSimpleName;
         this.provinceCode = other.provinceCode;
         this.city = other.city;
         this.citySimpleName = other.citySimpleName;
         this.cityCode = other.cityCode;
         this.district = other.district;
         this.districtSimpleName = other.districtSimpleName;
         this.districtCode = other.districtCode;
         this.chineseMainLand = other.chineseMainLand;
      }
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof LocateResponsePB)) {
         return false;
      }
      LocateResponsePB o = (LocateResponsePB) other;
      // The && chain compares fields in declaration order and returns false at the first
      // difference. Because the class is final, the instanceof test is an exact type check, and it
      // also rejects null.
      return equals(this.success, o.success) && equals(this.statusCode, o.statusCode) &&
             equals(this.message, o.message) && equals(this.latitude, o.latitude) &&
             equals(this.longitude, o.longitude) && equals(this.accuracy, o.accuracy) &&
             equals(this.country, o.country) && equals(this.countryCode, o.countryCode) &&
             equals(this.province, o.province) &&
             equals(this.provinceSimpleName, o.provinceSimpleName) &&
             equals(this.provinceCode, o.provinceCode) && equals(this.city, o.city) &&
             equals(this.citySimpleName, o.citySimpleName) && equals(this.cityCode, o.cityCode) &&
             equals(this.district, o.district) &&
             equals(this.districtSimpleName, o.districtSimpleName) &&
             equals(this.districtCode, o.districtCode) &&
             equals(this.chineseMainLand, o.chineseMainLand);
   }

   public final int hashCode() {
      int result = hashCode;
      if (result == 0) {
         // Each step multiplies by 37 and adds the field's hash, or 0 for null, wrapping on int
         // overflow. For example, with only statusCode = 5 set, the value goes 0, then 0*37+5 = 5,
         // and is then multiplied by 37 once for each of the 16 later fields.
         result = (success != null ? success.hashCode() : 0);
         result = result * 37 + (statusCode != null ? statusCode.hashCode() : 0);
         result = result * 37 + (message != null ? message.hashCode() : 0);
         // A coordinate or accuracy of exactly 0.0 adds 0 just as null does, since Double.hashCode
         // of 0.0 is 0, so the hash alone cannot tell them apart.
         result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
         result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
         result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
         result = result * 37 + (country != null ? country.hashCode() : 0);
         result = result * 37 + (countryCode != null ? countryCode.hashCode() : 0);
         result = result * 37 + (province != null ? province.hashCode() : 0);
         result = result * 37 + (provinceSimpleName != null ? provinceSimpleName.hashCode() : 0);
         result = result * 37 + (provinceCode != null ? provinceCode.hashCode() : 0);
         result = result * 37 + (city != null ? city.hashCode() : 0);
         result = result * 37 + (citySimpleName != null ? citySimpleName.hashCode() : 0);
         result = result * 37 + (cityCode != null ? cityCode.hashCode() : 0);
         result = result * 37 + (district != null ? district.hashCode() : 0);
         result = result * 37 + (districtSimpleName != null ? districtSimpleName.hashCode() : 0);
         result = result * 37 + (districtCode != null ? districtCode.hashCode() : 0);
         result = result * 37 + (chineseMainLand != null ? chineseMainLand.hashCode() : 0);
         // A result of 0, as for an all-null message, is not cached and is recomputed on each
         // call. Neither this method nor fillTagValue resets the cache, so fields must not change
         // after the first call.
         hashCode = result;
      }
      return result;
   }

   /**
    * 按 tag 填充对应字段的 value。
    */
   public final LocateResponsePB fillTagValue(int tag, Object value) {
      // Each case casts value to its field's boxed type, so passing an Integer for a Double tag
      // such as TAG_LATITUDE throws ClassCastException. A null value clears the field, unknown
      // tags are ignored, and this is returned for chaining.
      switch (tag){
         case TAG_SUCCESS:
            this.success= (java.lang.Boolean) value;
            break;
         case TAG_STATUSCODE:
            this.statusCode= (java.lang.Integer) value;
            break;
         case TAG_MESSAGE:
            this.message= (java.lang.String) value;
            break;
         case TAG_LATITUDE:
            this.latitude= (java.lang.Double) value;
            break;
         case TAG_LONGITUDE:
            this.longitude= (java.lang.Double) value;
            break;
         case TAG_ACCURACY:
            this.accuracy= (java.lang.Double) value;
            break;
         case TAG_COUNTRY:
            this.country= (java.lang.String) value;
            break;
         case TAG_COUNTRYCODE:
            this.countryCode= (java.lang.String) value;
            break;
         case TAG_PROVINCE:
            this.province= (java.lang.String) value;
            break;
         case TAG_PROVINCESIMPLENAME:
            this.provinceSimpleName= (java.lang.String) value;
            break;
         case TAG_PROVINCECODE:
            this.provinceCode= (java.lang.String) value;
            break;
         case TAG_CITY:
            this.city= (java.lang.String) value;
            break;
         case TAG_CITYSIMPLENAME:
            this.citySimpleName= (java.lang.String) value;
            break;
         case TAG_CITYCODE:
            this.cityCode= (java.lang.String) value;
            break;
         case TAG_DISTRICT:
            this.district= (java.lang.String) value;
            break;
         case TAG_DISTRICTSIMPLENAME:
            this.districtSimpleName= (java.lang.String) value;
            break;
         case TAG_DISTRICTCODE:
            this.districtCode= (java.lang.String) value;
            break;
         // Passing null here leaves chineseMainLand null, not its true default.
         case TAG_CHINESEMAINLAND:
            this.chineseMainLand= (java.lang.Boolean) value;
            break;
      }
      return this;
   }

}
