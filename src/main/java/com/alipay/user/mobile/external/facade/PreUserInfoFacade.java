/*
 * Declares one remote gateway call, bound by annotation to an operation type name, returning a
 * protobuf login-suggestion result.
 */
package com.alipay.user.mobile.external.facade;

import com.alipay.inside.mobile.framework.service.annotation.OperationType;
import com.alipay.inside.mobile.framework.service.annotation.SignCheck;
import com.alipay.user.mobile.external.model.SuggestLoginUserResPb;

public interface PreUserInfoFacade {

	/**
	 * The request parameter is typed Object, so this interface places no constraint on what
	 * callers pass.
	 */
	@OperationType(value = "ali.user.gw.suggestLoginUser.pb")
	@SignCheck
	SuggestLoginUserResPb suggestLoginUserPb(Object suggestLoginUserReq);
	
}
