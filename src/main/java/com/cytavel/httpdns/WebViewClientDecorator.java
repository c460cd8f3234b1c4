/*
 * WebViewClient that serves WebView GET requests over http and https. It resolves each host
 * through an HttpDns service and connects to the returned IP, keeping the original host in the
 * Host header and for certificate checks. shouldInterceptRequest calls requestWithHttpDns, which
 * follows redirects itself by recursion and tracks the chain in a per-thread set to stop loops.
 * The final connection's type, charset, status and headers are wrapped into a WebResourceResponse.
 * When a step yields null or fails, the request falls back to the default WebViewClient behaviour
 * and the WebView loads it itself.
 */
package com.cytavel.httpdns;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 用于处理WebView拦截 WebResourceRequest
 */

public class WebViewClientDecorator extends WebViewClient {

    private final static String LOG_TAG = "WebviewScene";

    /**
     * Receives only shouldOverrideUrlLoading calls; every other callback uses this class or the
     * WebViewClient defaults.
     */
    private WebViewClient delegate;

    /**
     * Stays null until the first shouldInterceptRequest, which creates it from the view's context.
     */
    private HttpDnsService httpDnsService;

    /**
     * Holds the URLs requested in the current redirect chain. It is kept per thread so that
     * interceptions running on different threads never share a chain, and initialValue gives each
     * thread its own empty set.
     */
    private final ThreadLocal<Set<String>> visitedUrls = new ThreadLocal<Set<String>>() {
        @Override
        protected Set<String> initialValue() {
            return new HashSet<String>();
        }
    };

    public WebViewClientDecorator(WebViewClient webViewClient) {

        delegate = webViewClient;

    }

    /**
     * Returns the part before the first ';', untrimmed: "text/html; charset=UTF-8" gives
     * "text/html". A null content type gives null.
     */
    private String getMimeType(String contentType) {
        if (contentType == null) {
            return null;
        } else {
            String[] entities = contentType.split(";");
            return entities[0];
        }
    }

    /**
     * 通过HttpDns的方式来进行http请求，主要是设置header中的Host，请求的domain用ip
     */
    private URLConnection requestWithHttpDns(String u, Map<String, String> header, final String originUrl) {

        String err = "unknow exception";

        try {
            // A null originUrl marks the top-level call, so the chain from the previous request is
            // discarded. Recursive calls pass the prior URL, which lets the set grow.
            if (originUrl == null) {
                visitedUrls.get().clear();
            }
            // add returns false for a URL already in the chain. For A redirecting to B and back to
            // A, the third call stops here, and the null hands the request to the WebView.
            if (!visitedUrls.get().add(u)) {
                return null;
            }
            URL url = new URL(u);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // When no IP comes back, the branch is skipped and the method returns null below.
            String ip = httpDnsService.getIpByHostAsync(url.getHost());
            if (ip != null) {
                // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                Log.d(LOG_TAG, "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");

                String newUrl = u.replaceFirst(url.getHost(), ip);
                HttpURLConnection conn2 = (HttpURLConnection) new URL(newUrl).openConnection();

                if (header != null) {
                    for (Map.Entry<String, String> e : header.entrySet()) {
                        conn2.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
                // 设置请求的host
                conn2.setRequestProperty("Host", url.getHost());

                conn2.setConnectTimeout(30000);
                conn2.setReadTimeout(30000);
                // 设置不自动处理30x
                conn2.setInstanceFollowRedirects(false);

                // https的话需要设置ssl.
                if (conn2 instanceof HttpsURLConnection) {
                    final HttpsURLConnection connHttps = (HttpsURLConnection) conn2;
                    connHttps.setSSLSocketFactory(new HttpDnsTLSSniSocketFactory((HttpsURLConnection) conn2));
                    connHttps.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // 取请求头中设置的Host，没有则用URL中的host
                            String host = connHttps.getRequestProperty("Host");
                            // The certificate is checked against the Host header, which is the
                            // original domain, rather than the IP in the URL. It falls back to the
                            // URL host when no Host header is set.
                            if (null == host) {
                                host = connHttps.getURL().getHost();
                            }
                            // 利用原始Host对证书进行验证
                            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                            return hv.verify(host, session);
                        }
                    });
                }

                // Sends the request and reads the status line.
                int code = conn2.getResponseCode();
                if (isRedirectCode(code)) {
                    // 请求头中带cookie时不继续处理，走默认的请求流程
                    if (hasCookieHeader(header)) {
                        return null;
                    }
                    String location = conn2.getHeaderField("Location");
                    if (null == location) {
                        // Retries the lookup with the lowercase header name before treating the
                        // location as absent.
                        location = conn2.getHeaderField("location");
                    }
                    if (location != null) {
                        if (!(location.startsWith("http://") || location
                                .startsWith("https://"))) {
                            //某些时候会省略host，需要将url补充完整
                            URL originalUrl = new URL(u);
                            location = originalUrl.getProtocol()
                                    + "://" + originalUrl.getHost() + location;
                        }
                        Log.e(LOG_TAG, "code:" + code + "; location:" + location + "; path" + u);
                        // Recurses for each redirect; a URL already visited in this chain ends
                        // it and leaves the request to the WebView.
                        return requestWithHttpDns(location, header, u);
                    } else {
                        return null;
                    }
                } else {
                    Log.e(LOG_TAG, "redirect finish");
                    // The response has already been fetched, so the caller reads status, headers
                    // and body from this connection.
                    return conn2;
                }
            }
            return null;
        } catch (MalformedURLException e) {
            err = "recursiveRequest MalformedURLException";
        } catch (IOException e) {
            err = "recursiveRequest IOException";
        } catch (Exception e) {
        }
        // Every failure is logged and returns null, so the caller falls back to the default
        // handling.
        Log.w(LOG_TAG, err);

        return null;
    }

    private boolean isRedirectCode(int code) {
        // Covers 300 through 399. A 304 has no Location header, so it reaches the null branch
        // above.
        return code >= 300 && code < 400;
    }

    private boolean hasCookieHeader(Map<String, String> header) {
        for (Map.Entry<String, String> e : header.entrySet()) {
            // The match is a case-sensitive substring, so "Cookie" and "Set-Cookie" match but a
            // lowercase "cookie" key does not.
            if (e.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    private String getCharset(String contentType) {
        if (contentType == null) {
            return null;
        } else {
            String[] fields = contentType.split(";");
            if (fields.length <= 1) {
                return null;
            } else {
                String charset = fields[1];
                if (!charset.contains("=")) {
                    return null;
                }
                // Takes the text after the first '=' in the second field: "text/html;
                // charset=UTF-8" gives "UTF-8", while "text/html" or "text/html; x" gives null.
                charset = charset.substring(charset.indexOf("=") + 1);
                return charset;
            }
        }
    }

    private boolean isMediaType(String mimeType) {
        // Media types may be served without a charset; all other types need one to be intercepted.
        if (mimeType.startsWith("image") || mimeType.startsWith("audio") || mimeType.startsWith("video")) {
            return true;
        }

        return false;
    }

    /**
     * 利用HTTPDNS方案优化WebView的DNS解析，只处理http/https的GET请求
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (httpDnsService == null) {
            String accountId = HttpDnsHelper.getAccountId();
            // Created once on the first intercepted request and reused by requestWithHttpDns.
            httpDnsService = HttpDns.getService(view.getContext(), "HTTPDNS_ACCOUNT_ID_PLACEHOLDER", accountId);
        }

        String scheme = request.getUrl().getScheme().trim();
        String method = request.getMethod();
        Map<String, String> headerFields = request.getRequestHeaders();

        String url = request.getUrl().toString();
        // Only GET requests over http or https are handled; everything else goes straight to the
        // default at the end.
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && method.equalsIgnoreCase("get")) {
            try {
                // 处理http和https的请求
                URLConnection connection = requestWithHttpDns(url, headerFields, null);

                if (connection == null) {
                    return super.shouldInterceptRequest(view, request);
                }

                String contentType = connection.getContentType();
                String mimeType = getMimeType(contentType);
                String encoding = getCharset(contentType);

                // Reuses the status already fetched in requestWithHttpDns; no new request is made.
                int statusCode = ((HttpURLConnection) connection).getResponseCode();
                String reasonPhase = ((HttpURLConnection) connection).getResponseMessage();
                Set<String> headerFieldKeys = ((HttpURLConnection) connection).getHeaderFields().keySet();

                if (TextUtils.isEmpty(mimeType)) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    // "text/html" without a charset falls back to the WebView, while "image/png"
                    // without one is served from this connection.
                    if (TextUtils.isEmpty(encoding) && !isMediaType(mimeType)) {
                        return super.shouldInterceptRequest(view, request);
                    }
                    // The WebView reads the body from the connection's stream.
                    WebResourceResponse response = new WebResourceResponse(mimeType, encoding, connection.getInputStream());
                    response.setStatusCodeAndReasonPhrase(statusCode, reasonPhase);
                    Map<String, String> responseHeaders = new HashMap<String, String>();
                    for (String key : headerFieldKeys) {
                        // Keeps one value per header name, so repeated headers are collapsed.
                        responseHeaders.put(key, ((HttpURLConnection) connection).getHeaderField(key));
                    }
                    response.setResponseHeaders(responseHeaders);
                    return response;
                }
            } catch (MalformedURLException e) {
                // These exceptions fall through to the default return below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return delegate.shouldOverrideUrlLoading(view, request);
    }

}
