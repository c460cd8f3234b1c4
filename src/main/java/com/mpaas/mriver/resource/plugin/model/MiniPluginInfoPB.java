/*
 * Wire protobuf message describing one plugin by id, version and download URL; MiniPluginRespPB
 * carries a list of these. Fields are filled either by the copy constructor or tag by tag through
 * fillTagValue, and equality and hashing cover all three fields.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

/**
 * 插件信息类
 */
public final class MiniPluginInfoPB extends Message {

  /**
   * Defaults for absent fields; every one is the empty string, while the fields themselves start
   * as null.
   */
  public static final String DEFAULT_MINIPLUGINID = "";
  public static final String DEFAULT_MINIPLUGINVERSION = "";
  public static final String DEFAULT_DOWNLOADURL = "";

  public static final int TAG_MINIPLUGINID = 1;
  public static final int TAG_MINIPLUGINVERSION = 2;
  public static final int TAG_DOWNLOADURL = 3;

  /**
   * 插件id
   */
  @ProtoField(tag = TAG_MINIPLUGINID, type = STRING)
  public String miniPluginId;

  /**
   * 插件版本号
   */
  @ProtoField(tag = TAG_MINIPLUGINVERSION, type = STRING)
  public String miniPluginVersion;

  /**
   * 插件下载地址
   */
  @ProtoField(tag = TAG_DOWNLOADURL, type = STRING)
  public String downloadUrl;

  public MiniPluginInfoPB() {
  }

  /**
   * A null source leaves every field null after the superclass copy.
   */
  public MiniPluginInfoPB(MiniPluginInfoPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    miniPluginId = builder.miniPluginId;
    miniPluginVersion = builder.miniPluginVersion;
    downloadUrl = builder.downloadUrl;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MiniPluginInfoPB)) return false;
    MiniPluginInfoPB o2 = (MiniPluginInfoPB) o;
    return equals(miniPluginId, o2.miniPluginId)
        && equals(miniPluginVersion, o2.miniPluginVersion)
        && equals(downloadUrl, o2.downloadUrl);
  }

  /**
   * Caches the result in the inherited hashCode field, with 0 meaning not yet computed. If all
   * three fields are null the result is 0, so it is recomputed on every call.
   */
  @Override
  public final int hashCode() {
    int result;
    if ((result = hashCode) == 0) {
      result = ((miniPluginId != null ? miniPluginId.hashCode() : 0) * 37
          + (miniPluginVersion != null ? miniPluginVersion.hashCode() : 0)) * 37
          + (downloadUrl != null ? downloadUrl.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Sets the field matching a tag number and returns this for chaining. Unknown tags are ignored,
   * and a value of the wrong type throws ClassCastException.
   */
  public final MiniPluginInfoPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_MINIPLUGINID: {
        miniPluginId = (String) value;
        break;
      }
      case TAG_MINIPLUGINVERSION: {
        miniPluginVersion = (String) value;
        break;
      }
      case TAG_DOWNLOADURL: {
        downloadUrl = (String) value;
        break;
      }
    }
    return this;
  }
}
