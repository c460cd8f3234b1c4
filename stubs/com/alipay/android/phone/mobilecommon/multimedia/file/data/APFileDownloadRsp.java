// Stand-in for the mPaaS multimedia SDK (not served): a download result.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileDownloadRsp extends APFileRsp {
}
