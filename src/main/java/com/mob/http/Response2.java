/*
 * Gives response handlers the status code and both the success and error body streams of one
 * response.
 */
package com.mob.http;

import java.io.IOException;
import java.io.InputStream;

public interface Response2 {
	int getStatusCode() throws IOException;
	InputStream openStream() throws IOException;
	InputStream openErrorStream() throws IOException;
}
