// Stand-in for the Youku player SDK (not served): the plain transport of a video info request, over
// HttpURLConnection (gzip answers unpacked).
package com.youku.playerservice.data.request;

import android.text.TextUtils;

import com.youku.upsplayer.data.ConnectStat;
import com.youku.upsplayer.data.GetInfoResult;
import com.youku.upsplayer.data.RequestData;
import com.youku.upsplayer.network.ErrorConstants;
import com.youku.upsplayer.network.INetworkTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpTask implements INetworkTask {

    @Override
    public GetInfoResult getData(RequestData request) {
        if (request == null) {
            return null;
        }
        ConnectStat stat = new ConnectStat();
        stat.url = request.url;
        String body = null;
        HttpURLConnection conn = null;
        long start = System.currentTimeMillis();
        try {
            conn = (HttpURLConnection) new URL(request.url).openConnection();
            conn.setConnectTimeout(request.connect_timeout);
            conn.setReadTimeout(request.read_timeout);
            if (!TextUtils.isEmpty(request.host)) {
                conn.setRequestProperty("Host", request.host);
            }
            if (!TextUtils.isEmpty(request.cookie)) {
                conn.setRequestProperty("Cookie", request.cookie);
            }
            if (!TextUtils.isEmpty(request.agent)) {
                conn.setRequestProperty("User-Agent", request.agent);
            }
            stat.response_code = conn.getResponseCode();
            stat.connect_time = System.currentTimeMillis() - start;
            stat.header = conn.getHeaderFields();
            start = System.currentTimeMillis();
            if (stat.response_code == HttpURLConnection.HTTP_OK) {
                try {
                    InputStream in = conn.getInputStream();
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                        in = new GZIPInputStream(in);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    body = out.toString("UTF-8");
                    stat.connect_success = true;
                } catch (IOException e) {
                    int code = ErrorConstants.getReadResponseErrorCode();
                    stat.errMsg = ErrorConstants.getErrorMsg(code) + ":" + e.getMessage();
                    stat.response_code = ErrorConstants.converRespondCode(code);
                }
            }
            stat.read_time = System.currentTimeMillis() - start;
        } catch (IOException e) {
            stat.errMsg = ErrorConstants.getErrorMsg(ErrorConstants.CONNECT_ERROR) + ":" + e.getMessage();
            stat.response_code = ErrorConstants.converRespondCode(ErrorConstants.CONNECT_ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new GetInfoResult(body, stat.header, stat);
    }
}
