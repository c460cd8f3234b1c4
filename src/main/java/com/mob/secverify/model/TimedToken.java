/*
 * Token whose expiry is computed at construction from a lifetime in seconds.
 */
package com.mob.secverify.model;

public class TimedToken extends Token {
	private String payload;
	private long ttlSeconds;
	private String sessionId;
	public TimedToken(String sessionId, long ttlSeconds, String payload) {
		// sessionId becomes the inherited token value and payload becomes extra.
		super.setToken(sessionId);
		// Created at t ms with ttlSeconds 60, the expiry is t + 60000.
		super.setExpiresAt(System.currentTimeMillis() + ttlSeconds * 1000);
		super.setExtra(payload);
		this.sessionId = sessionId;
		this.ttlSeconds = ttlSeconds;
		this.payload = payload;
	}

}
