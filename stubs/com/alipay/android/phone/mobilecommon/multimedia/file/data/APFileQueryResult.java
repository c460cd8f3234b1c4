// Stand-in for the mPaaS multimedia SDK (not served): the answer to a cache look-up.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileQueryResult {
    public boolean success;
    public String path;

    @Override
    public String toString() {
        return "APFileQueryResult{success=" + success + ", path=" + path + "}";
    }
}
