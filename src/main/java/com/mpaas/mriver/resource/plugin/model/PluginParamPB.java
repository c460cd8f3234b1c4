/*
 * Wire protobuf message for one resource the client holds, given as an id and a version.
 * MiniPluginRequestPB sends a list of these. Fields are set through the copy constructor or
 * fillTagValue, and equality and hashing use both fields.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class PluginParamPB extends Message {

  /**
   * Both defaults are the empty string, while the fields start as null.
   */
  public static final String DEFAULT_RESID = "";
  public static final String DEFAULT_RESVERSION = "";

  public static final int TAG_RESID = 1;
  public static final int TAG_RESVERSION = 2;

  /**
   * 资源Id
   */
  @ProtoField(tag = TAG_RESID, type = STRING)
  public String resId;

  /**
   * 资源版本号
   */
  @ProtoField(tag = TAG_RESVERSION, type = STRING)
  public String resVersion;

  public PluginParamPB() {
  }

  /**
   * A null source leaves both fields null.
   */
  public PluginParamPB(PluginParamPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    resId = builder.resId;
    resVersion = builder.resVersion;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof PluginParamPB)) return false;
    PluginParamPB o2 = (PluginParamPB) o;
    return equals(resId, o2.resId)
        && equals(resVersion, o2.resVersion);
  }

  @Override
  public final int hashCode() {
    int result;
    if ((result = hashCode) == 0) {
      // Computed as resId hash times 37 plus the resVersion hash, with null counting as 0. When
      // both fields are null the result is 0, the not-yet-cached marker, so it is recomputed on
      // every call.
      result = ((resId != null ? resId.hashCode() : 0) * 37
          + (resVersion != null ? resVersion.hashCode() : 0));
      hashCode = result;
    }
    return result;
  }

  /**
   * Assigns by tag and returns this. Unknown tags are ignored, and a value that is not a String
   * throws ClassCastException.
   */
  public final PluginParamPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_RESID: {
        resId = (String) value;
        break;
      }
      case TAG_RESVERSION: {
        resVersion = (String) value;
        break;
      }
    }
    return this;
  }
}
