// Stand-in for the mPaaS network SDK (not served): runs H5 requests over HttpURLConnection on its own
// threads; the answer keeps its body stream open. A failure ends the future with an HttpException.
package com.alipay.mobile.common.transport.h5;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.http.HttpException;
import com.alipay.mobile.common.transport.http.HttpUrlHeader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class H5NetworkManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public H5NetworkManager(Context context) {
    }

    public Future<Response> enqueue(final H5HttpUrlRequest request) {
        FutureTask<Response> task = new FutureTask<Response>(new Callable<Response>() {
            @Override
            public Response call() throws Exception {
                return execute(request);
            }
        }) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                request.cancel("cancel");
                return super.cancel(mayInterruptIfRunning);
            }
        };
        EXECUTOR.execute(task);
        return task;
    }

    private static H5HttpUrlResponse execute(H5HttpUrlRequest request) throws HttpException {
        TransportCallback callback = request.getCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            request.attach(conn);
            conn.setRequestMethod(request.getRequestMethod().toUpperCase());
            if (request.getTimeout() > 0) {
                conn.setConnectTimeout(request.getTimeout());
                conn.setReadTimeout(request.getTimeout());
            }
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            HttpEntity entity = request.getEntity();
            byte[] data = request.getReqData();
            if (data != null) {
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            } else if (entity != null) {
                if (entity.getContentType() != null && conn.getRequestProperty("Content-Type") == null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                conn.setDoOutput(true);
                if (entity.getContentLength() >= 0) {
                    conn.setFixedLengthStreamingMode(entity.getContentLength());
                }
                OutputStream out = conn.getOutputStream();
                try {
                    entity.writeTo(out);
                } catch (UncheckedIOException e) {
                    throw e.getCause();
                }
                out.close();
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
            H5HttpUrlResponse response = new H5HttpUrlResponse(code, header, body);
            response.setStatusLine(new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
            if (callback != null) {
                callback.onPostExecute(request, response);
            }
            return response;
        } catch (IOException e) {
            int code = e instanceof SocketTimeoutException
                    ? HttpException.NETWORK_TIMEOUT : HttpException.NETWORK_IO_EXCEPTION;
            if (callback != null) {
                callback.onFailed(request, code, String.valueOf(e.getMessage()));
            }
            throw new HttpException(code, e.getMessage());
        }
    }
}
