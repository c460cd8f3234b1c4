// Stand-in for the mPaaS network SDK (not served): runs a request over HttpURLConnection and hands back
// the answer with its body stream open (cancel the request to close it).
package com.alipay.mobile.common.transport.zhttpclient;

import com.alipay.mobile.common.transport.h5.H5HttpUrlResponse;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class APHttpClient {
    private static final APHttpClient INSTANCE = new APHttpClient();

    public static APHttpClient getInstance() {
        return INSTANCE;
    }

    public H5HttpUrlResponse execute(APHttpUrlRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        request.attach(conn);
        conn.setConnectTimeout(request.getTimeout());
        conn.setReadTimeout(request.getTimeout());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        int code = conn.getResponseCode();
        HttpUrlHeader header = new HttpUrlHeader();
        for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                header.addHead(entry.getKey(), value);
            }
        }
        InputStream body = code < 400 ? conn.getInputStream() : conn.getErrorStream();
        return new H5HttpUrlResponse(code, header, body);
    }
}
