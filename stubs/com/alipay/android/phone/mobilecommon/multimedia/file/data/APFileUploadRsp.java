// Stand-in for the mPaaS multimedia SDK (not served): an upload result.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileUploadRsp extends APFileRsp {
}
