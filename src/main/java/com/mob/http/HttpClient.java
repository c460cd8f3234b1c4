/*
 * Static helpers that build, send and read HTTP requests over HttpURLConnection. request encodes a
 * value map as JSON or as a form string and passes it to doRequest. doRequest appends it to the
 * URL for GET or writes it as the body for POST, then either hands the connection to a
 * ResponseHandler2 or reads the whole body into a String. Every connection comes from
 * openConnection2, which tries to add PATCH to the allowed-methods field by reflection, installs a
 * TLS socket factory backed by LenientTrustManager with strict hostname checks, and applies
 * positive timeouts. download, postBody and fetchStream are narrower variants over the same setup.
 */
package com.mob.http;

import android.os.Build;
import android.text.TextUtils;

import com.mob.commons.log.DebugLog;
import com.mob.tools.util.JsonHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HttpClient {
	/**
	 * Receives the live connection before it is disconnected, so anything it needs from the
	 * response must be read inside handle.
	 */
	public static interface ResponseHandler2 {
		public void handle(Response2 r) throws Throwable;
	}

	/**
	 * Encodes a form key or value as UTF-8, and null becomes an empty string. URLEncoder writes
	 * spaces as '+', which is then replaced with %20, so "a b" becomes "a%20b". A literal '+' is
	 * already encoded as %2B, so the replace leaves it alone.
	 */
	private static String encodeParam(String value) throws Throwable {
		if (value == null) {
			return "";
		}
		String encoded = URLEncoder.encode(value, "utf-8");
		if (TextUtils.isEmpty(encoded)) {
			return encoded;
		}
		return encoded.replace("+", "%20");
	}

	private static String doRequest(boolean get, String url, String params,
			String contentType, HashMap<String, String> headers,
			boolean isRedirect, int connectionTimeout, int readTimeout,
			ResponseHandler2 handler) throws Throwable {
		if (get && params != null && params.length() > 0) {
			// 合并URL和参数
			url = url + "?" + params;
		}

		DebugLog.log("Req -- URL: " + url + "\nHEADER: " + headers
				+ "\nVALUES: " + params);

		HttpURLConnection conn = openConnection2(url, connectionTimeout, readTimeout);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		}
		conn.setInstanceFollowRedirects(isRedirect);

		if (!TextUtils.isEmpty(contentType)) {
			conn.setRequestProperty("Content-Type", contentType);
		}

		if (get) {
			conn.setRequestMethod("GET");
			conn.connect();
		} else {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Connection", "Keep-Alive");
			// With no params, no body is written and connect is not called here. The later
			// getResponseCode or handler stream access opens the connection implicitly.
			if (params != null && params.length() > 0) {
				byte[] data = params.getBytes("utf-8");
				int contentLength = data.length;
				// Fixed-length mode must be set before connect. It uses the UTF-8 byte count, not
				// the string length, so multi-byte characters are counted correctly in
				// Content-Length.
				conn.setFixedLengthStreamingMode(contentLength);
				conn.connect();
				java.io.OutputStream os = conn.getOutputStream();
				os.write(data, 0, contentLength);
				os.flush();
				os.close();
			}
		}

		try {
			if (handler != null) {
				Response2 r = new HttpUrlResponse(conn);
				handler.handle(r);
				// With a handler the method returns null. The outer finally still disconnects once
				// handle returns, so the handler cannot keep the stream.
				return null;
			} else {
				int responseCode = conn.getResponseCode();
				BufferedReader bff = null;
				InputStream in = null;
				InputStreamReader inr = null;
				StringBuilder sb = new StringBuilder();
				try {
					// Only 200 counts as success. Any other code, including other 2xx codes, reads
					// the error stream and throws a Throwable that carries the status and body.
					if (responseCode == 200) {
						in = conn.getInputStream();
						inr = new InputStreamReader(in, Charset.forName("utf-8"));
					} else {
						inr = new InputStreamReader(conn.getErrorStream(), Charset.forName("utf-8"));
					}

					bff = new BufferedReader(inr);
					String line = null;
					while ((line = bff.readLine()) != null) {
						// Lines are joined with '\n' and none is added after the last, so a
						// trailing newline is dropped and line endings are normalised.
						if (sb.length() > 0) {
							sb.append('\n');
						}
						sb.append(line);
					}

					if (responseCode != 200) {
						throw new Throwable("http request status: " + responseCode + ", error: " + sb.toString());
					}

					bff.close();
					inr.close();
					if (in != null) {
						in.close();
					}

					DebugLog.log("Res -- [" + url + "]: " + sb);
					return sb.toString();
				} finally {
					if (bff != null) {
						bff.close();
					}
					if (inr != null) {
						inr.close();
					}
					if (in != null) {
						in.close();
					}
				}
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Values become JSON only when type is exactly "application/json". Any other type, including
	 * null, gives a form string such as "a=1&b=x%20y" in the map's iteration order. A null or
	 * empty map leaves params null, so no query string or body is sent. A non-empty type is also
	 * sent as the Content-Type header.
	 */
	public static String request(boolean get, String url,
			HashMap<String, String> values, HashMap<String, String> headers,
			String type, boolean isRedirect, int connectionTimeout,
			int readTimeout, ResponseHandler2 handler) throws Throwable {
		String params = null;
		if (values != null && values.size() > 0) {
			if ("application/json".equals(type)) {
				params = JsonHelper.fromMap(values);
			} else {
				StringBuffer param = new StringBuffer();
				for (Map.Entry<String, String> entry : values.entrySet()) {
					if (param.length() > 0) {
						param.append("&");
					}
					param.append(encodeParam(entry.getKey() == null ? ""
							: entry.getKey()));
					param.append("=");
					param.append(encodeParam(entry.getValue() == null ? ""
							: entry.getValue()));
				}
				params = param.toString();
			}
		}
		return doRequest(get, url, params, type, headers, isRedirect,
				connectionTimeout, readTimeout, handler);
	}

	private static HttpURLConnection openConnection2(String url, int connectionTimeout, int readTimeout) throws Throwable {
		final URL urlO = new URL(url);
		HttpURLConnection conn;

		conn = (HttpURLConnection) urlO.openConnection();
		Field field = null;
		boolean isAccContainValue = false;
		Object obj = null;
		try {
			// The field is read from the static slot or from this instance, depending on its
			// modifiers. Any failure leaves obj null, and the PATCH step below is skipped.
			field = HttpURLConnection.class.getDeclaredField("methodTokens");
			isAccContainValue = Modifier.isStatic(field.getModifiers());
			field.setAccessible(true);
			if (isAccContainValue) {
				obj = field.get(null);
			} else {
				obj = field.get(conn);
			}
		} catch (Throwable t) {

		}

		// 在允许的请求方法列表中追加PATCH
		if (obj != null) {
			// Copies the existing tokens, adds PATCH as the last entry, and stores the longer
			// array back in the same place it was read from.
			String[] testString = (String[]) obj;
			String[] methodTokens = new String[testString.length + 1];
			System.arraycopy(testString, 0, methodTokens, 0, testString.length);
			methodTokens[testString.length] = "PATCH";
			field.setAccessible(true);
			if (isAccContainValue) {
				field.set(null, methodTokens);
			} else {
				field.set(conn, methodTokens);
			}
		}

		// Turns keep-alive off process-wide on API levels below 8.
		if (Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}

		if (conn instanceof HttpsURLConnection) {
			X509HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

			HttpsURLConnection httpsconn = (HttpsURLConnection) conn;
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// LenientTrustManager(null) initialises the platform factory with its default key
			// store. Server chains are then checked by that default manager.
			TrustManager[] trustManagers = {new LenientTrustManager(null)};
			sslContext.init(null, trustManagers, new SecureRandom());
			httpsconn.setSSLSocketFactory(sslContext.getSocketFactory());
			// The strict verifier from the Apache HTTP library checks the certificate's names
			// against the requested host.
			httpsconn.setHostnameVerifier(hostnameVerifier);
		}

		// Zero or negative timeouts are ignored, leaving the connection's own defaults.
		if (connectionTimeout > 0) {
			conn.setConnectTimeout(connectionTimeout);
		}
		if (readTimeout > 0) {
			conn.setReadTimeout(readTimeout);
		}
		return conn;
	}

	/**
	 * Streams a GET body into out through a 1 KB buffer, with a 10 s connect timeout, a 2 min read
	 * timeout and redirects off. The status is not checked, so on an error status openStream
	 * throws the connection's IOException. out is flushed but not closed.
	 */
	public static void download(String location, final OutputStream out) throws Throwable {
		final byte[] buffer = new byte[1024];
		doRequest(true, location, (String) null, null, null,
				false, 10 * 1000, 2 * 60 * 1000,
				new ResponseHandler2() {
					@Override
					public void handle(Response2 r) throws Throwable {
						InputStream in = r.openStream();
						for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
							out.write(buffer, 0, len);
						}
					}
				});
		out.flush();
	}

	/**
	 * Sets no request method, so HttpURLConnection sends POST because doOutput is true. Unlike
	 * doRequest, it calls connect before writing and sets no fixed-length mode. It returns
	 * nothing, and without a handler the response is never read.
	 */
	public static void postBody(String url, HashMap<String, String> headers,
			String body, int connectionTimeout, int readTimeout,
			ResponseHandler2 handler) throws Throwable {

		HttpURLConnection conn = openConnection2(url, connectionTimeout, readTimeout);
		conn.setDoOutput(true);
		if (headers != null)
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
		conn.setInstanceFollowRedirects(false);
		conn.connect();

		if (body != null && body.length() > 0) {
			byte[] data = body.getBytes("utf-8");
			int contentLength = data.length;
			OutputStream os = conn.getOutputStream();
			os.write(data, 0, contentLength);
			os.flush();
			os.close();

		}
		try {
			if (handler != null) {
				Response2 r = new HttpUrlResponse(conn);
				handler.handle(r);
			}

		} finally {
			conn.disconnect();
		}

	}

	/**
	 * Unlike the other helpers, this is an instance method. A 200 response hands the raw stream to
	 * handler and then disconnects. Any other code reads the error body and throws a Throwable
	 * whose message is JSON with "error" and "status" keys, such as an error text with status 404.
	 */
	public void fetchStream(String url, ArrayList<NameValue<String>> headers,
			StreamHandler handler, boolean isRedirect,
			int connectionTimeout, int readTimeout) throws Throwable {
		HttpURLConnection conn = openConnection2(url, connectionTimeout, readTimeout);
		if (headers != null) {
			for (NameValue<String> header : headers) {
				conn.setRequestProperty(header.name, header.value);
			}
		}
		conn.setInstanceFollowRedirects(isRedirect);
		conn.connect();
		int responseCode = conn.getResponseCode();
		if (responseCode == 200) {
			if (handler != null) {
				handler.handle(conn.getInputStream());
			}
			conn.disconnect();
		} else {
			// 读取返回的错误信息
			InputStream errorStream = conn.getErrorStream();
			InputStreamReader inputStreamReader = new InputStreamReader(errorStream, Charset.forName("utf-8"));
			BufferedReader reader = new BufferedReader(inputStreamReader);
			StringBuilder sb = new StringBuilder();
			String lineStr = "";
			while ((lineStr = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(lineStr);
			}
			reader.close();
			conn.disconnect();
			HashMap<String, Object> errorMap = new HashMap<String, Object>();
			errorMap.put("error", sb.toString());
			errorMap.put("status", responseCode);
			JsonHelper jsonParser = new JsonHelper();
			String errorJsonStr = JsonHelper.fromMap(errorMap);
			throw new Throwable(errorJsonStr);
		}
	}

	/**
	 * Wraps the first trust manager from the platform X509 factory. If the factory cannot be
	 * built, returns none, or its first entry is not an X509TrustManager, the delegate stays null
	 * and every server chain is rejected.
	 */
	public static final class LenientTrustManager implements X509TrustManager {
		private X509TrustManager trustManager;

		public LenientTrustManager(KeyStore keyStore) {
			try {
				final TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance("X509");
				trustManagerFactory.init(keyStore);
				final TrustManager[] trustmanagers = trustManagerFactory.getTrustManagers();
				if (trustmanagers != null && trustmanagers.length != 0) {
					this.trustManager = (X509TrustManager) trustmanagers[0];
				} else {
					throw new NoSuchAlgorithmException("no trust manager found.");
				}
			} catch (Throwable t) {
				this.trustManager = null;
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {

		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			// A null chain raises IllegalArgumentException, not CertificateException. A
			// one-certificate chain first has its validity dates checked, and then every chain of
			// any length goes to the delegate.
			if (chain == null) {
				throw new IllegalArgumentException(
						"there were no certificates.");
			}
			if (chain.length == 1) {
				chain[0].checkValidity();
			}
			if (this.trustManager != null) {
				this.trustManager.checkServerTrusted(chain, authType);
			} else {
				throw new CertificateException(
						"there were one more certificates but no trust manager found.");
			}
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			// Reports no accepted issuers, whatever the delegate holds.
			return new X509Certificate[0];
		}

	}
}
