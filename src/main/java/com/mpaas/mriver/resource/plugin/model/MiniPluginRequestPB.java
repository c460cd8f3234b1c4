/*
 * Wire protobuf message sent to getMiniPluginInfo, describing the caller's platform, host app,
 * device, account and network, plus a list of the resources the client already holds. It has
 * thirteen fields, each bound to a fixed tag. Values arrive through the copy constructor or
 * through fillTagValue, one tag at a time. Equality compares all thirteen fields, and the hash is
 * built from the same fields in the same order, so the two stay consistent.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.mpaas.mriver.resource.plugin.model.pb.PlatformTypePB;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.ENUM;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class MiniPluginRequestPB extends Message {

  /**
   * Default platform is the android constant; every other scalar default is the empty string.
   */
  public static final PlatformTypePB DEFAULT_PLATFORM = PlatformTypePB.android;
  public static final String DEFAULT_PRODUCTID = "";
  public static final String DEFAULT_PRODUCTVERSION = "";
  public static final String DEFAULT_RELEASEVERSION = "";
  public static final String DEFAULT_UTDID = "";
  public static final String DEFAULT_CLIENTID = "";
  public static final String DEFAULT_PHONEBRAND = "";
  public static final String DEFAULT_PHONEMODEL = "";
  public static final String DEFAULT_OSVERSION = "";
  public static final String DEFAULT_EXTRAINFO = "";
  /**
   * The repeated field defaults to a shared immutable empty list.
   */
  public static final List<PluginParamPB> DEFAULT_RESOURCEPARAM = Collections.emptyList();
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_NETTYPE = "";

  public static final int TAG_PLATFORM = 1;
  public static final int TAG_PRODUCTID = 2;
  public static final int TAG_PRODUCTVERSION = 3;
  public static final int TAG_RELEASEVERSION = 4;
  public static final int TAG_UTDID = 5;
  public static final int TAG_CLIENTID = 6;
  public static final int TAG_PHONEBRAND = 7;
  public static final int TAG_PHONEMODEL = 8;
  public static final int TAG_OSVERSION = 9;
  public static final int TAG_EXTRAINFO = 10;
  public static final int TAG_RESOURCEPARAM = 11;
  public static final int TAG_UID = 12;
  public static final int TAG_NETTYPE = 13;

  /**
   * 平台类型
   */
  @ProtoField(tag = TAG_PLATFORM, type = ENUM)
  public PlatformTypePB platform;

  /**
   * 宿主应用Id
   */
  @ProtoField(tag = TAG_PRODUCTID, type = STRING)
  public String productId;

  /**
   * 宿主应用版本号
   */
  @ProtoField(tag = TAG_PRODUCTVERSION, type = STRING)
  public String productVersion;

  /**
   * 宿主应用版本号
   */
  @ProtoField(tag = TAG_RELEASEVERSION, type = STRING)
  public String releaseVersion;

  /**
   * 客户端设备id
   */
  @ProtoField(tag = TAG_UTDID, type = STRING)
  public String utdid;

  /**
   * 客户端设备id
   */
  @ProtoField(tag = TAG_CLIENTID, type = STRING)
  public String clientId;

  /**
   * 手机品牌
   */
  @ProtoField(tag = TAG_PHONEBRAND, type = STRING)
  public String phoneBrand;

  /**
   * 手机型号
   */
  @ProtoField(tag = TAG_PHONEMODEL, type = STRING)
  public String phoneModel;

  /**
   * Sdk版本号
   */
  @ProtoField(tag = TAG_OSVERSION, type = STRING)
  public String osVersion;

  /**
   * 额外信息
   */
  @ProtoField(tag = TAG_EXTRAINFO, type = STRING)
  public String extraInfo;

  /**
   * 客户端资源列表
   */
  @ProtoField(tag = TAG_RESOURCEPARAM, label = REPEATED)
  public List<PluginParamPB> resourceParam;

  /**
   * 账号ID
   */
  @ProtoField(tag = TAG_UID, type = STRING)
  public String uid;

  /**
   * 网络类型
   */
  @ProtoField(tag = TAG_NETTYPE, type = STRING)
  public String netType;

  public MiniPluginRequestPB() {
  }

  /**
   * All scalar fields are copied by reference. resourceParam goes through copyOf so the new
   * message gets its own list rather than sharing the source's.
   */
  public MiniPluginRequestPB(MiniPluginRequestPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    platform = builder.platform;
    productId = builder.productId;
    productVersion = builder.productVersion;
    releaseVersion = builder.releaseVersion;
    utdid = builder.utdid;
    clientId = builder.clientId;
    phoneBrand = builder.phoneBrand;
    phoneModel = builder.phoneModel;
    osVersion = builder.osVersion;
    extraInfo = builder.extraInfo;
    resourceParam = copyOf(builder.resourceParam);
    uid = builder.uid;
    netType = builder.netType;
  }

  /**
   * Field-by-field comparison. Any field added to the message has to be added here and in hashCode
   * together.
   */
  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MiniPluginRequestPB)) return false;
    MiniPluginRequestPB o2 = (MiniPluginRequestPB) o;
    return equals(platform, o2.platform)
        && equals(productId, o2.productId)
        && equals(productVersion, o2.productVersion)
        && equals(releaseVersion, o2.releaseVersion)
        && equals(utdid, o2.utdid)
        && equals(clientId, o2.clientId)
        && equals(phoneBrand, o2.phoneBrand)
        && equals(phoneModel, o2.phoneModel)
        && equals(osVersion, o2.osVersion)
        && equals(extraInfo, o2.extraInfo)
        && equals(resourceParam, o2.resourceParam)
        && equals(uid, o2.uid)
        && equals(netType, o2.netType);
  }

  @Override
  public final int hashCode() {
    int result;
    if ((result = hashCode) == 0) {
      // Each field is folded in as result*37 plus its hash, and null counts as 0, except
      // resourceParam, which counts as 1, so a null list and an empty list hash alike. With every
      // field null, the running value stays 0 until resourceParam makes it 1; uid then gives 37,
      // and netType gives 1369. The result is cached in the inherited hashCode field.
      result = ((((((((((((platform != null ? platform.hashCode() : 0) * 37
          + (productId != null ? productId.hashCode() : 0)) * 37
          + (productVersion != null ? productVersion.hashCode() : 0)) * 37
          + (releaseVersion != null ? releaseVersion.hashCode() : 0)) * 37
          + (utdid != null ? utdid.hashCode() : 0)) * 37
          + (clientId != null ? clientId.hashCode() : 0)) * 37
          + (phoneBrand != null ? phoneBrand.hashCode() : 0)) * 37
          + (phoneModel != null ? phoneModel.hashCode() : 0)) * 37
          + (osVersion != null ? osVersion.hashCode() : 0)) * 37
          + (extraInfo != null ? extraInfo.hashCode() : 0)) * 37
          + (resourceParam != null ? resourceParam.hashCode() : 1)) * 37
          + (uid != null ? uid.hashCode() : 0)) * 37
          + (netType != null ? netType.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Assigns the field for a tag number and returns this. Unknown tags do nothing, and a value of
   * the wrong type throws ClassCastException.
   */
  public final MiniPluginRequestPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_PLATFORM: {
        platform = (PlatformTypePB) value;
        break;
      }
      case TAG_PRODUCTID: {
        productId = (String) value;
        break;
      }
      case TAG_PRODUCTVERSION: {
        productVersion = (String) value;
        break;
      }
      case TAG_RELEASEVERSION: {
        releaseVersion = (String) value;
        break;
      }
      case TAG_UTDID: {
        utdid = (String) value;
        break;
      }
      case TAG_CLIENTID: {
        clientId = (String) value;
        break;
      }
      case TAG_PHONEBRAND: {
        phoneBrand = (String) value;
        break;
      }
      case TAG_PHONEMODEL: {
        phoneModel = (String) value;
        break;
      }
      case TAG_OSVERSION: {
        osVersion = (String) value;
        break;
      }
      case TAG_EXTRAINFO: {
        extraInfo = (String) value;
        break;
      }
      case TAG_RESOURCEPARAM: {
        // The repeated field is stored as an immutable copy, so later changes to the passed list
        // do not reach this message.
        resourceParam = immutableCopyOf((List<PluginParamPB>) value);
        break;
      }
      case TAG_UID: {
        uid = (String) value;
        break;
      }
      case TAG_NETTYPE: {
        netType = (String) value;
        break;
      }
    }
    return this;
  }
}
