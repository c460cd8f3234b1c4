/*
 * Wire protobuf response to getMiniPluginInfo, made of a success flag, a message string and the
 * list of MiniPluginInfoPB entries. It is filled by the copy constructor or fillTagValue, and its
 * equality and hash both cover the three fields.
 */
package com.mpaas.mriver.resource.plugin.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Label.REPEATED;

public final class MiniPluginRespPB extends Message {

  /**
   * Defaults for absent fields: false for success, an empty string for message and an immutable
   * empty list for the plugins.
   */
  public static final Boolean DEFAULT_SUCCESS = false;
  public static final String DEFAULT_MESSAGE = "";
  public static final List<MiniPluginInfoPB> DEFAULT_PLUGININFOLIST = Collections.emptyList();

  public static final int TAG_SUCCESS = 1;
  public static final int TAG_MESSAGE = 2;
  public static final int TAG_PLUGININFOLIST = 3;

  /**
   * 是否成功
   */
  @ProtoField(tag = TAG_SUCCESS, type = BOOL)
  public Boolean success;

  /**
   * 消息
   */
  @ProtoField(tag = TAG_MESSAGE, type = STRING)
  public String message;

  /**
   * 插件信息列表
   */
  @ProtoField(tag = TAG_PLUGININFOLIST, label = REPEATED)
  public List<MiniPluginInfoPB> pluginInfoList;

  public MiniPluginRespPB() {
  }

  /**
   * success and message are copied by reference, while pluginInfoList gets its own list via
   * copyOf.
   */
  public MiniPluginRespPB(MiniPluginRespPB builder) {
    super(builder);
    if (builder == null) {
      return;
    }
    success = builder.success;
    message = builder.message;
    pluginInfoList = copyOf(builder.pluginInfoList);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MiniPluginRespPB)) return false;
    MiniPluginRespPB o2 = (MiniPluginRespPB) o;
    return equals(success, o2.success)
        && equals(message, o2.message)
        && equals(pluginInfoList, o2.pluginInfoList);
  }

  @Override
  public final int hashCode() {
    int result;
    if ((result = hashCode) == 0) {
      // Null fields count as 0, except pluginInfoList, which counts as 1, matching an empty list's
      // hash. With all fields null this is (0*37+0)*37+1 = 1, which is cached in the inherited
      // hashCode field.
      result = (((success != null ? success.hashCode() : 0) * 37
          + (message != null ? message.hashCode() : 0)) * 37
          + (pluginInfoList != null ? pluginInfoList.hashCode() : 1));
      hashCode = result;
    }
    return result;
  }

  public final MiniPluginRespPB fillTagValue(int tag, Object value) {
    switch (tag) {
      case TAG_SUCCESS: {
        success = (Boolean) value;
        break;
      }
      case TAG_MESSAGE: {
        message = (String) value;
        break;
      }
      case TAG_PLUGININFOLIST: {
        // Stored as an immutable copy, so the caller's list can change afterwards without
        // affecting this response. A value that is not a list throws ClassCastException.
        pluginInfoList = immutableCopyOf((List<MiniPluginInfoPB>) value);
        break;
      }
    }
    return this;
  }
}
