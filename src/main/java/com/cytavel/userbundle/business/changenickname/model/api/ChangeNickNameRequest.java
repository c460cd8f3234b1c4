/*
 * Request type built with the API method name user.account.setNickName and holding a nickName
 * field; unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.changenickname.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangeNickNameRequest extends UserEmptyMustLoginApiRequest {
	private String nickName;

	public ChangeNickNameRequest() {
		super("user.account.setNickName");
	}
}
