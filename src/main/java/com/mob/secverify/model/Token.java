/*
 * Serializable token model. The public constructor sets only key, while subclasses fill in token,
 * expiry and availability through protected setters.
 */
package com.mob.secverify.model;

public class Token extends Entity {
	protected Token() {
	}
	public Token(String token) {
		this();
		this.key = token;
	}
	private String key;

	private long expiresAt;
	protected void setExpiresAt(long expiresAt) {
		this.expiresAt = expiresAt;
	}
	private String token;
	protected void setToken(String token) {
		this.token = token;
	}

	/**
	 * Stays false unless a subclass calls setAvailable.
	 */
	private boolean available;

	protected void setAvailable(boolean available) {
		this.available = available;
	}

	public boolean isAvailable() {
		return available;
	}

	private boolean closed = false;


	private String extra;

	/**
	 * key is set only by the public constructor, so a TimedToken returns null here.
	 */
	public String getKey() {
		return key;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * TimedToken stores this as epoch milliseconds.
	 */
	public long getExpiresAt() {
		return expiresAt;
	}

	public String getExtra() {
		return extra;
	}

}
