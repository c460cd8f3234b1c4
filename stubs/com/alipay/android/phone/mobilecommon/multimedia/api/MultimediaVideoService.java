// Stand-in for the mPaaS multimedia SDK (not served): the framework's short video service. There is no
// media cloud for videos here, so nothing registers one and callers find no service.
package com.alipay.android.phone.mobilecommon.multimedia.api;

public abstract class MultimediaVideoService {

    /** Deletes the cached short videos of the given local ids. */
    public abstract void deleteShortVideo(String localIds);
}
