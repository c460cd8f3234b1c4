/*
 * Adapts an HttpURLConnection to Response2 by forwarding each call to the connection. It keeps no
 * state of its own, so asking for the status or a stream may itself send the request.
 */
package com.mob.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpUrlResponse implements Response2 {
	private HttpURLConnection conn;

	public HttpUrlResponse(HttpURLConnection conn) {
		this.conn = conn;
	}

	@Override
	public int getStatusCode() throws IOException {
		return conn.getResponseCode();
	}

	@Override
	public InputStream openStream() throws IOException {
		return conn.getInputStream();
	}

	/**
	 * HttpURLConnection returns null here when the response was not an error or carried no body.
	 */
	@Override
	public InputStream openErrorStream() throws IOException {
		return conn.getErrorStream();
	}

}
