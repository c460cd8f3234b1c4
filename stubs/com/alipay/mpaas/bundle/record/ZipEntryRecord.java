// Stand-in for the mPaaS bundle tool's record message (not served): one archive entry as unzipped
// (name, kind, MD5 and the zip header values to rebuild it) and what a patch does to it.
// Fields are numbered in the order written.
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class ZipEntryRecord extends Message {
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public String name;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public EntryType entryType;

    @ProtoField(tag = 4, type = Message.Datatype.ENUM)
    public OpType opType;

    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public Long mtime;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public Long crc;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public Long size;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public Long csize;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public Integer method;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public Integer flag;

    @ProtoField(tag = 11, type = Message.Datatype.BYTES)
    public ByteString extra;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public String comment;

    public ZipEntryRecord() {
    }
}
