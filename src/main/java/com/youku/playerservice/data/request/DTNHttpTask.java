/*
 * Sends one playback-info request through the Alipay transport client, records how the exchange
 * went in a ConnectStat, and keeps the body text only when the server answers HTTP 200. getData is
 * the entry point: it calls connectAPI, which fills the recvData and connectStat fields, and then
 * wraps them in a GetInfoResult. On success, five x-mass-* response headers are joined into one
 * semicolon-separated string and passed to the optional listener. recvData and connectStat are
 * instance fields that persist from one call to the next.
 */
package com.youku.playerservice.data.request;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;
import com.alipay.mobile.common.transport.zhttpclient.APHttpClient;
import com.alipay.mobile.common.transport.zhttpclient.APHttpUrlRequest;
import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.ErrorConstants;
import com.youku.upsplayer.network.INetworkTask;
import com.youku.upsplayer.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 包含DTN信息的接口请求
 */
public class DTNHttpTask implements INetworkTask{
	private final static String TAG = "DTNHttpTask";
	/**
	 * Body of the latest successful read; it is reset at the start of each request that has a
	 * non-empty URL.
	 */
	private String recvData = null;
	/**
	 * Created once per task and updated in place by each call, so fields that a call does not
	 * touch keep their earlier values.
	 */
	private ConnectStat connectStat = new ConnectStat();
	private Map<String, List<String>> header = null;
	private IStateInfoListener infoListener;

	/**
	 * Receives DTN header values formatted as
	 * "use_dtn:x;dtn_ver:x;reuselink:x;provider:x;gray_group:x"; a missing header shows as "null".
	 */
	public interface IStateInfoListener {
		public void onInfo(String info);
	}

	public DTNHttpTask(IStateInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	/**
	 * @param request
	 *            接口请求参数
	 */
	private void connectAPI(RequestData request) {
		// With an empty URL nothing is reset, so getData returns whatever the previous call left
		// in recvData and connectStat.
		if (TextUtils.isEmpty(request.url)) {
			return;
		}
		recvData = null;

		connectStat.url = request.url;
		connectStat.connect_success = false;
		Logger.d(TAG, "connectAPI, url=" + request.url);
		APHttpUrlRequest req = new APHttpUrlRequest(connectStat.url);
		req.setTimeout(request.connect_timeout);
		req.addTags("bizId", "mediapt_player");
		if (!TextUtils.isEmpty(request.host)) {
			Logger.d(TAG, "connectAPI, Host=" + request.host);
			req.addHeader("Host", request.host);
		}
		if(!TextUtils.isEmpty(request.cookie)) {
			Logger.d(TAG, "connectAPI, Cookie set");
			req.addHeader("Cookie", request.cookie);
		}
		if(!TextUtils.isEmpty(request.agent)) {
			Logger.d(TAG, "connectAPI, User-Agent=" + request.agent);
			req.addHeader("User-Agent", request.agent);
		}
		Logger.d(TAG, "connectAPI, before http connect");
		try {
			long connect_start_time = System.currentTimeMillis();
			// connect_time covers the whole execute call, which ends when the response code is
			// available.
			H5HttpUrlResponse rsp = (H5HttpUrlResponse) APHttpClient.getInstance().execute(req);
			connectStat.connect_time = System.currentTimeMillis() - connect_start_time;
			connectStat.response_code = rsp.getCode();
			Logger.e(TAG, "connectAPI, http connect status :" + connectStat.response_code + ", connect_cost=" + connectStat.connect_time);
			// The clock is restarted so that read_time measures only the body read; for responses
			// other than 200 it is close to zero.
			connect_start_time = System.currentTimeMillis();
			if (connectStat.response_code == HttpURLConnection.HTTP_OK) {
				connectStat.connect_success = true;
				InputStream is = rsp.getInputStream(); // 网络连接成功后才读取

				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				byte buf[] = new byte[4096];
				int len = 0;
				int contentLength = 0;
				try {
					String contentEncoding = rsp.getHeader().getHead(
							"Content-Encoding");
					// The body is decompressed only when Content-Encoding is exactly gzip,
					// ignoring case.
					if (contentEncoding != null
							&& "gzip".equalsIgnoreCase(contentEncoding)) {
						is = new GZIPInputStream(is);
					}
					while (true) {
						try {
							len = is.read(buf);
						} catch (EOFException e1) {
							Logger.d(TAG, "EOFException = " + e1.toString());
							len = -1;
						}
						if (len != -1) {
							bao.write(buf, 0, len);
							contentLength += len;
						} else {
							break;
						}
					}
					Logger.d(TAG,
									" connectAPI, httpUrlResponse: contentLength="
											+ contentLength);
					// The bytes are decoded with the platform default charset.
					recvData = bao.toString();
					
					HttpUrlHeader respHeader = rsp.getHeader();
					if (respHeader != null)  {
						String useDtn = respHeader.getHead("x-mass-use-dtn");
						String dtnVer = respHeader.getHead("x-mass-dtn-ver");
						String reuseLink = respHeader.getHead("x-mass-reuselink");
						String dtnProvider = respHeader.getHead("x-mass-provider");
						String grayGroup = respHeader.getHead("x-mass-gray-group");
						Logger.d(TAG, "connectAPI, x-mass-use-dtn=" + useDtn + ", x-mass-dtn-ver=" + dtnVer + ", x-mass-reuselink=" + reuseLink + ", x-mass-provider=" + dtnProvider + ", x-mass-gray-group=" + grayGroup);
						
						if (infoListener != null) {
							String dtnInfo = "use_dtn:" +  useDtn + ";" + "dtn_ver:" + dtnVer  + ";" + "reuselink:" + reuseLink + ";"
										+ "provider:" + dtnProvider + ";" + "gray_group:" + grayGroup;
							infoListener.onInfo(dtnInfo);
						}
					}
				} catch (IOException e1) {
					// 读响应异常
					e1.printStackTrace();
					// A read failure clears the success flag and stores a read-error code; the
					// message is built from the raw code, then the code is converted.
					connectStat.connect_success = false;
					connectStat.response_code = ErrorConstants
								.getReadResponseErrorCode();
					connectStat.errMsg = ErrorConstants
								.getErrorMsg(connectStat.response_code)
								+ ":" + e1.getMessage();
					connectStat.response_code = ErrorConstants
								.converRespondCode(connectStat.response_code);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							Logger.e(TAG, e.toString());
						}
					}
					bao.close();
				}
			}
			// This still runs after a read failure because the IOException is caught inside this
			// block.
			connectStat.read_time = System.currentTimeMillis() - connect_start_time;
			Logger.e(TAG, "connectAPI, read_time=" + connectStat.read_time + ", total_time=" + (connectStat.read_time + connectStat.connect_time));
			connectStat.header = rsp.getHeader().toMultimap();
		} catch (Throwable e) {
			try {
				Logger.e("TestRequest", "", e);
				// cancel is called here and again in the finally block, so the request is released
				// even if building the error state throws.
				req.cancel();
				connectStat.connect_success = false;
				// The fixed code 3000 picks the generic message; if that message is empty, the
				// exception text is used instead.
				connectStat.response_code = 3000;
				connectStat.errMsg = ErrorConstants.getErrorMsg(connectStat.response_code);
				connectStat.response_code = ErrorConstants.converRespondCode(connectStat.response_code);
				if (TextUtils.isEmpty(connectStat.errMsg))
					connectStat.errMsg = e.getMessage();
				Logger.e(TAG, Log.getStackTraceString(e));
			} finally {
				req.cancel();
			}
			return;
		}
		req.cancel();
	}

	@Override
	public GetInfoResult getData(RequestData request) {
		if (request == null) {
			return null;
		}
		connectAPI(request);
		// Reports the state of this task after connectAPI has run.
		return new GetInfoResult(recvData, header, connectStat);
	}
}
