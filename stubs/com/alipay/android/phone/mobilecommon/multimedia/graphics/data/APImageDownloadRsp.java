// Stand-in for the mPaaS multimedia SDK (not served): the result of an image download, handed to
// APImageDownLoadCallback; the app's callers read nothing from it yet.
package com.alipay.android.phone.mobilecommon.multimedia.graphics.data;

public class APImageDownloadRsp {
}
