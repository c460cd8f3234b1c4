/*
 * Wire protocol-buffer message holding one key string under tag 1 and one byte payload under tag
 * 2. A decoder fills it field by field through fillTagValue. Equality and the cached hash both
 * combine exactly these two fields.
 */
package com.alipay.mobilegw.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ExtensionPB extends Message
{
  public static final String DEFAULT_KEY = "";

  public static final ByteString DEFAULT_VALUE = ByteString.EMPTY;
  public static final int TAG_KEY = 1;
  public static final int TAG_VALUE = 2;

  @ProtoField(tag=1, type=Message.Datatype.STRING)
  public String key;

  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public ByteString value;

  public ExtensionPB()
  {
  }

  public ExtensionPB(ExtensionPB source)
  {
    super(source);
    if (source == null)
      return;
    this.key = source.key;
    this.value = source.value;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof ExtensionPB))
      return false;
    ExtensionPB that = (ExtensionPB)other;
    return equals(this.key, that.key) && equals(this.value, that.value);
  }

  /**
   * Assigns the field that matches the wire tag and returns this, so calls can be chained. Unknown
   * tags are ignored, and a value of the wrong type throws ClassCastException.
   */
  public ExtensionPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1:
      this.key = ((String)fieldValue);
      break;
    case 2:
      this.value = ((ByteString)fieldValue);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public int hashCode()
  {
    // A stored value of 0 counts as "not yet computed", so a hash that really equals 0 is
    // recomputed on every call.
    int result = this.hashCode;
    if (result == 0)
    {
      int keyHash = this.key != null ? this.key.hashCode() : 0;
      result = keyHash * 37 + (this.value != null ? this.value.hashCode() : 0);
      this.hashCode = result;
    }
    return result;
  }
}
