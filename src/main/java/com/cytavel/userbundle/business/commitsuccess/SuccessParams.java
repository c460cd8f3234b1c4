/*
 * Serializable set of texts and an image resource id, passed as an intent extra to
 * CommitSuccessActivity. That screen hides each text view whose value is null or empty and applies
 * the image only when imageId is above zero.
 */
package com.cytavel.userbundle.business.commitsuccess;

import java.io.Serializable;

public class SuccessParams implements Serializable {

	private String topBarTitle;

	private String title;

	private String confirm;

	/**
	 * Stays 0 unless set, which the screen treats as no image.
	 */
	private int imageId;

	private String content;

	public String getConfirm() {
		return confirm;
	}

	public String getContent() {
		return content;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getTopBarTitle() {
		return topBarTitle;
	}

	public void setConfirm(String confirm) {
		this.confirm = confirm;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopBarTitle(String topBarTitle) {
		this.topBarTitle = topBarTitle;
	}
}
