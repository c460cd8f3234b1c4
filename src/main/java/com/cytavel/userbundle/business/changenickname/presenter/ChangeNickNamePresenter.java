/*
 * Contract between the nickname screen and its presenter: the screen calls changeNickName,
 * checkSecurityStatus and finishWithResult, and the presenter drives the screen through View,
 * which combines the base, error, loading and message view interfaces.
 */
package com.cytavel.userbundle.business.changenickname.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface ChangeNickNamePresenter extends BasePresenter {

	void changeNickName(String nickName);

	void checkSecurityStatus();

	void finishWithResult();

	interface View extends BaseView, ErrorMessageView, LoadingMessageView, MessageView {}
}
