// Stand-in for the mPaaS multimedia SDK (not served): the framework's file service, the transfer service
// of this build (http downloads into the cache) with a look-up of what the cache holds.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.io.File;

public class MultimediaFileService extends APMFileService {

    public MultimediaFileService() {
        super(LauncherApplicationAgent.getInstance().getApplicationContext());
    }

    /** The cached copy of a downloaded cloud id: success with its path, or no success when there is none. */
    public APFileQueryResult queryCacheFile(String cloudId) {
        APFileQueryResult result = new APFileQueryResult();
        if (cloudId != null) {
            File file = cacheFile(cloudId);
            if (file.isFile()) {
                result.success = true;
                result.path = file.getAbsolutePath();
            }
        }
        return result;
    }
}
