/*
 * Callback that fetchStream hands the body stream of a 200 response to, before disconnecting.
 */
package com.mob.http;

import java.io.InputStream;

public interface StreamHandler {
	public void handle(InputStream in) throws Throwable;
}
