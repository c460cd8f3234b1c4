/*
 * Carries the inputs of a device locate request as a Wire protobuf message: an app key, several
 * device identifier strings, a repeated list of BSSID strings, and repeated lists of Wi-Fi, GSM
 * and CDMA records. A message is built by assigning the public fields, by copying another
 * instance, or by passing values through fillTagValue keyed by the TAG_ constants. equals and
 * hashCode cover all ten fields, and the hash is cached in the inherited hashCode field.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.alipay.mobilelbs.common.service.facade.vo.CDMAInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.GSMInfoPB;
import com.alipay.mobilelbs.common.service.facade.vo.WifiInfoPB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class LocateRequestPB extends Message {

   /**
    * These are fallbacks for absent fields, but nothing in this class assigns them, so a field
    * that is never set stays null instead of taking its DEFAULT_ value.
    */
   public static final String DEFAULT_APPKEY = "";

   public static final List<String> DEFAULT_BSSIDS = Collections.emptyList();

   public static final String DEFAULT_UTDID = "";

   public static final String DEFAULT_MSPTID = "";

   public static final String DEFAULT_APDID = "";

   public static final String DEFAULT_IMEI = "";

   public static final String DEFAULT_IMSI = "";

   public static final List<WifiInfoPB> DEFAULT_WIFIINFOS = Collections.emptyList();

   public static final List<GSMInfoPB> DEFAULT_GSMINFOS = Collections.emptyList();

   public static final List<CDMAInfoPB> DEFAULT_CDMAINFOS = Collections.emptyList();

   public static final int TAG_APPKEY = 1;

   public static final int TAG_BSSIDS = 2;

   public static final int TAG_UTDID = 3;

   public static final int TAG_MSPTID = 4;

   public static final int TAG_APDID = 5;

   public static final int TAG_IMEI = 6;

   public static final int TAG_IMSI = 7;

   public static final int TAG_WIFIINFOS = 8;

   public static final int TAG_GSMINFOS = 9;

   public static final int TAG_CDMAINFOS = 10;

   @ProtoField(tag = 1, type = Datatype.STRING)
   public String appKey;

   @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REPEATED)
   public List<String> bssids;

   @ProtoField(tag = 3, type = Datatype.STRING)
   public String utdid;

   @ProtoField(tag = 4, type = Datatype.STRING)
   public String mspTid;

   @ProtoField(tag = 5, type = Datatype.STRING)
   public String apdid;

   @ProtoField(tag = 6, type = Datatype.STRING)
   public String imei;

   @ProtoField(tag = 7, type = Datatype.STRING)
   public String imsi;

   @ProtoField(tag = 8, label = Label.REPEATED)
   public List<WifiInfoPB> wifiInfos;

   @ProtoField(tag = 9, label = Label.REPEATED)
   public List<GSMInfoPB> gsmInfos;

   @ProtoField(tag = 10, label = Label.REPEATED)
   public List<CDMAInfoPB> cdmaInfos;

   public LocateRequestPB() {
      super();
   }

   /** Message 对象的浅拷贝 */
   public LocateRequestPB(LocateRequestPB other) {
      super(other);
      if (other != null) {
         this.appKey = other.appKey;
         this.bssids = copyOf(other.bssids);
         this.utdid = other.utdid;
         this.mspTid = other.mspTid;
         this.apdid = other.apdid;
         this.imei = other.imei;
         this.imsi = other.imsi;
         this.wifiInfos = copyOf(other.wifiInfos);
         this.gsmInfos = copyOf(other.gsmInfos);
         this.cdmaInfos = copyOf(other.cdmaInfos);
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof LocateRequestPB)) {
         return false;
      }
      LocateRequestPB o = (LocateRequestPB) other;
      // Fields are compared in declaration order and the chain stops at the first mismatch; the
      // instanceof test makes a null argument return false.
      return equals(this.appKey, o.appKey) &&
             equals(this.bssids, o.bssids) &&
             equals(this.utdid, o.utdid) &&
             equals(this.mspTid, o.mspTid) &&
             equals(this.apdid, o.apdid) &&
             equals(this.imei, o.imei) &&
             equals(this.imsi, o.imsi) &&
             equals(this.wifiInfos, o.wifiInfos) &&
             equals(this.gsmInfos, o.gsmInfos) &&
             equals(this.cdmaInfos, o.cdmaInfos);
   }

   @Override
   public final int hashCode() {
      int result = hashCode;
      if (result == 0) {
         // A null string adds 0 but a null list adds 1, so with appKey and bssids both null the
         // running value is already 0*37+1 = 1 after two fields; the multiply by 37 wraps silently
         // on int overflow.
         result = (appKey != null ? appKey.hashCode() : 0);
         result = result * 37 + (bssids != null ? bssids.hashCode() : 1);
         result = result * 37 + (utdid != null ? utdid.hashCode() : 0);
         result = result * 37 + (mspTid != null ? mspTid.hashCode() : 0);
         result = result * 37 + (apdid != null ? apdid.hashCode() : 0);
         result = result * 37 + (imei != null ? imei.hashCode() : 0);
         result = result * 37 + (imsi != null ? imsi.hashCode() : 0);
         result = result * 37 + (wifiInfos != null ? wifiInfos.hashCode() : 1);
         result = result * 37 + (gsmInfos != null ? gsmInfos.hashCode() : 1);
         result = result * 37 + (cdmaInfos != null ? cdmaInfos.hashCode() : 1);
         // Neither this method nor fillTagValue clears the cache, so fields must not change after
         // the first call; a result that comes out 0 is not cached and is recomputed on each call.
         hashCode = result;
      }
      return result;
   }

   /**
    * 按 tag 填充对应字段的 value。
    */
   public final LocateRequestPB fillTagValue(int tag, Object value) {
      // Unknown tags fall through the switch and are ignored, and this is returned so fields can
      // be filled one by one in a chain.
      switch (tag){
         case TAG_APPKEY:
            this.appKey= (java.lang.String) value;
            break;
         case TAG_BSSIDS:
            // The list cast is unchecked, so a list holding non-String elements passes here and
            // fails only when an element is read as a String; list values are stored through
            // immutableCopyOf, not as the given reference.
            this.bssids= immutableCopyOf((java.util.List<java.lang.String>) value);
            break;
         case TAG_UTDID:
            this.utdid= (java.lang.String) value;
            break;
         case TAG_MSPTID:
            this.mspTid= (java.lang.String) value;
            break;
         case TAG_APDID:
            this.apdid= (java.lang.String) value;
            break;
         case TAG_IMEI:
            this.imei= (java.lang.String) value;
            break;
         case TAG_IMSI:
            this.imsi= (java.lang.String) value;
            break;
         case TAG_WIFIINFOS:
            this.wifiInfos= immutableCopyOf((java.util.List<com.alipay.mobilelbs.common.service.facade.vo.WifiInfoPB>) value);
            break;
         case TAG_GSMINFOS:
            this.gsmInfos= immutableCopyOf((java.util.List<com.alipay.mobilelbs.common.service.facade.vo.GSMInfoPB>) value);
            break;
         case TAG_CDMAINFOS:
            this.cdmaInfos= immutableCopyOf((java.util.List<com.alipay.mobilelbs.common.service.facade.vo.CDMAInfoPB>) value);
            break;
      }
      return this;
   }

}
