/*
 * Looks up and downloads files through the framework's MultimediaFileService. isFileExist queries
 * the service's cache, using the given url as the cloud id, and returns the cached path. It
 * returns "" when the service is missing or the query does not succeed. downloadFile starts an
 * asynchronous download with a fixed biz type and the given md5; its callback only logs and passes
 * nothing back to the caller.
 */
package com.alipay.mediaflow.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class FileDownloadUtils {
	private static final String TAG = "FileDownloadUtils";

	/**
	 * Returns a path string rather than a boolean: a non-empty result means a cached copy was
	 * found.
	 */
	public static String isFileExist(String url, String md5) {
		MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().
				getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
		if (fileService != null) {
            String cloudId = url;
            APFileQueryResult result = fileService.queryCacheFile(cloudId);
            LogProxy.d(TAG, "isFileExist, result=" + result);
            if (result != null && result.success) {
                return result.path;
            }
		}
		return "";
	}

	/**
	 * Returns once the request is handed to the service; nothing happens when the service lookup
	 * fails.
	 */
	public static void downloadFile(String cloudId, String md5) {
		MultimediaFileService fileService = (MultimediaFileService) LauncherApplicationAgent.getInstance().
				getMicroApplicationContext().findServiceByInterface(MultimediaFileService.class.getName());
		if (fileService != null) {
			APFileReq apFileReq = new APFileReq();
			apFileReq.setCloudId(cloudId);
			apFileReq.setBizType("mediapt_model");
			apFileReq.setMd5(md5);

			fileService.downLoad(apFileReq, new APFileDownCallback() {
				@Override
				public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
					LogProxy.i(TAG, "onDownloadStart, apMultimediaTaskModel=" + apMultimediaTaskModel);
				}

				@Override
				public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, long l, long l1) {
					LogProxy.d(TAG, "onDownloadProgress, i=" + i + ", l=" + l + ", l1=" + l1);
				}

				@Override
				public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
					LogProxy.i(TAG, "onDownloadFinished, apFileDownloadRsp=" + apFileDownloadRsp);
				}

				@Override
				public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
					LogProxy.e(TAG, "onDownloadFinished, apFileDownloadRsp=" + apFileDownloadRsp);
				}

				// Batch progress is ignored, so only single-file events appear in the log.
				@Override
				public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int i, int i1, long l, long l1) {

				}

			}, "mm-file");
		}
	}
}
