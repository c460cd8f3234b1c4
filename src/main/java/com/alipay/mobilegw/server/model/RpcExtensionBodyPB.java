/*
 * Wire message for an RPC body made of a content type, raw content bytes and a repeated list of
 * ExtensionPB key/value pairs. The copy constructor, fillTagValue, equals and hashCode all work
 * over these same three fields. Decoding fills them one tag at a time, and the repeated field is
 * set as a whole list.
 */
package com.alipay.mobilegw.server.model;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class RpcExtensionBodyPB extends Message
{
  public static final ContentTypePB DEFAULT_CONTENTTYPE = ContentTypePB.JSON;
  public static final ByteString DEFAULT_CONTENT = ByteString.EMPTY;
  public static final List<ExtensionPB> DEFAULT_EXTENSIONS = Collections.emptyList();
  public static final int TAG_CONTENTTYPE = 1;
  public static final int TAG_CONTENT = 2;
  public static final int TAG_EXTENSIONS = 3;

  @ProtoField(tag=1, type=Message.Datatype.ENUM)
  public ContentTypePB contentType;

  @ProtoField(tag=2, type=Message.Datatype.BYTES)
  public ByteString content;

  @ProtoField(tag=3, label=Message.Label.REPEATED)
  public List<ExtensionPB> extensions;

  public RpcExtensionBodyPB()
  {
  }

  public RpcExtensionBodyPB(RpcExtensionBodyPB source)
  {
    super(source);
    if (source == null)
      return;
    this.contentType = source.contentType;
    this.content = source.content;
    // Unlike the two scalar fields, the list goes through copyOf instead of being assigned
    // directly.
    this.extensions = copyOf(source.extensions);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this)
      return true;
    if (!(other instanceof RpcExtensionBodyPB))
      return false;
    RpcExtensionBodyPB that = (RpcExtensionBodyPB)other;
    return equals(this.contentType, that.contentType) && equals(this.content, that.content)
        && equals(this.extensions, that.extensions);
  }

  public RpcExtensionBodyPB fillTagValue(int tag, Object fieldValue)
  {
    switch (tag)
    {
    case 1:
      this.contentType = ((ContentTypePB)fieldValue);
      break;
    case 2:
      this.content = ((ByteString)fieldValue);
      break;
    case 3:
      // Tag 3 delivers the whole repeated list at once. It is stored through immutableCopyOf and
      // replaces any earlier list instead of appending to it.
      this.extensions = immutableCopyOf((List)fieldValue);
      break;
    default:
      break;
    }
    return this;
  }

  @Override
  public int hashCode()
  {
    int result = this.hashCode;
    if (result == 0)
    {
      int contentTypeHash = this.contentType != null ? this.contentType.hashCode() : 0;
      int partial = (contentTypeHash * 37 + (this.content != null ? this.content.hashCode() : 0)) * 37;
      // A null list adds 1 instead of 0, the same value Java gives an empty list. For example,
      // with null contentType and content, partial is 0, so both a null list and an empty list
      // hash to 1.
      result = partial + (this.extensions != null ? this.extensions.hashCode() : 1);
      this.hashCode = result;
    }
    return result;
  }
}
