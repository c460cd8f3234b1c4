// Stand-in for the mPaaS bundle tool's record message (not served): an archive's entries in order,
// its comment, MD5 and compression level.
// Fields are numbered in the order written.
package com.alipay.mpaas.bundle.record;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

public final class ZipFileRecord extends Message {
    @ProtoField(tag = 1, label = Message.Label.REPEATED)
    public List<ZipEntryRecord> records;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public String comment;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public String md5;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public Integer level;

    public ZipFileRecord() {
    }
}
