// Stand-in for the sync SDK's message record base (com.alipay.mobile.rome.syncsdk.msg), not served
// here: a record keeps the ids of received messages in a file named perMsgName in the app's
// private "sync_msg" directory.
package com.alipay.mobile.rome.syncsdk.msg;

import android.content.Context;

import java.io.File;

public abstract class MsgRecordBase {
    protected final Context context;
    protected String perMsgName;

    public MsgRecordBase(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** The directory of the record files, with a trailing separator. */
    protected String getDirPath() {
        File dir = new File(context.getFilesDir(), "sync_msg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public abstract boolean isContainMsg(MsgInfo msgInfo);

    public abstract void setPerMsgName(String perMsgName);

    public abstract void saveMsgRecord2(MsgInfo msgInfo);
}
