// Stand-in for the mPaaS framework's download service type (not served): the platform service that
// fetches a request's URL into its path and tells the request's callback.
package com.alipay.mobile.framework.service.common;

import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.framework.service.CommonService;

public abstract class DownloadService extends CommonService {
    public abstract void addDownload(DownloadRequest request);
}
