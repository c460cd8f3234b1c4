/*
 * Holds the one app key string of an IP-based locate request as a Wire protobuf message. Set
 * appKey directly, through the copy constructor, or by tag through fillTagValue. hashCode caches
 * its result in the inherited hashCode field, so appKey should be final before the first hash is
 * taken.
 */
package com.alipay.mobilelbs.rpc.locate.req;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IpLocateRequestPB extends Message {
   public static final String DEFAULT_APPKEY = "";

   public static final int TAG_APPKEY = 1;

   @ProtoField(
      tag = 1,
      type = Datatype.STRING
   )
   public String appKey;

   public IpLocateRequestPB() {
      super();
   }

   /** Message 对象的浅拷贝 */
   public IpLocateRequestPB(IpLocateRequestPB other) {
      super(other);
      if (other != null) {
         this.appKey = other.appKey;
      }
   }

   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof IpLocateRequestPB)) {
         return false;
      }
      IpLocateRequestPB o = (IpLocateRequestPB) other;
      return equals(this.appKey, o.appKey);
   }

   public final int hashCode() {
      // When appKey is null or hashes to 0 the result stays 0, which reads as not yet cached, so
      // it is recomputed on every call.
      int result = hashCode;
      if (result == 0) {
         result = (appKey != null ? appKey.hashCode() : 0);
         hashCode = result;
      }
      return result;
   }

   /**
    * 按 tag 填充对应字段的 value。
    */
   public final IpLocateRequestPB fillTagValue(int tag, Object value) {
      // Any tag other than 1 is ignored, and this is returned so calls can be chained.
      switch (tag){
         case 1:
            this.appKey= (java.lang.String) value;
            break;
      }
      return this;
   }

}
