/*
 * Presenter behind the nickname screen. changeNickName stores the requested name, shows a loading
 * message and sends the name through UserNetClient's UserNickService. On success it sets a flag,
 * shows a success message and calls finishWithResult, which returns RESULT_OK to the screen and
 * adds a "nickname" extra only when that flag is set. checkSecurityStatus looks up
 * IUserAccountService through HelloRouter and shows its guide dialog when no security password is
 * set.
 */
package com.cytavel.userbundle.business.changenickname.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.router.HelloRouter;
import com.cytavel.user.service.services.account.IUserAccountService;
import com.cytavel.user.service.services.account.userinfo.listener.OnGetSecurityPswStatusListener;
import com.cytavel.userbundle.business.changenickname.UserNickService;
import com.cytavel.userbundle.business.changenickname.model.api.ChangeNickNameAction;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ChangeNickNamePresenterImpl extends AbstractMustLoginPresenter implements ChangeNickNamePresenter {

	private ChangeNickNamePresenter.View changeView;
	/**
	 * Set when a request starts, but it reaches the result only after nickNameChanged turns true
	 * on success, so a failed attempt returns no name.
	 */
	private String nickName;
	private boolean nickNameChanged = false;

	public ChangeNickNamePresenterImpl(Context context, ChangeNickNamePresenter.View view) {
		super(context, view);
		changeView = view;
	}

	private void checkSecurityPswStatus() {

		final IUserAccountService userAccountService = HelloRouter.getService(IUserAccountService.class);

		// With no registered account service, the check is skipped without any message.
		if (userAccountService != null) {

			userAccountService.checkSecurityPswStatus(new OnGetSecurityPswStatusListener() {

				@Override
				public void onSecurityPswStatus(boolean isSet) {

					// The callback may arrive after the screen is gone, so no dialog is shown on a
					// destroyed activity.
					if (UserUtils.isActivityDestroyed((BaseActivity) context)) {
						return;
					}

					if (!isSet) {
						userAccountService.getSetSecurityPSWGuideDialog(context).show();
					}
				}

				// Errors from the status check are ignored, and the screen stays usable.
				@Override
				public void onSecurityPswError(int code, String message) {

				}
			});
		}
	}

	@Override
	public void finishWithResult() {
		Intent intent = new Intent();
		// The result code is RESULT_OK either way; callers tell a change apart by whether the
		// nickname extra is present.
		if (nickNameChanged) {
			intent.putExtra("nickname", nickName);
		}
		changeView.setResult(Activity.RESULT_OK, intent);
		changeView.finish();
	}

	@Override
	public void changeNickName(final String nickName) {
		this.nickName = nickName;
		changeView.showLoading(getString(R.string.nickname_changing));
		// Results are moved to the main thread before any view is touched, and autoDispose ties
		// the subscription to this presenter's lifecycle. Only the success callback is overridden
		// here.
		UserNetClient.INSTANCE.createPlatformService(UserNickService.class)
				.changeNickName(new ChangeNickNameAction(nickName))
				.observeOn(AndroidSchedulers.mainThread())
				.as(autoDispose())
				.subscribe(new ApiObserver<Object>(this) {
					@Override
					public void onApiSuccess(Object data) {
						super.onApiSuccess(data);
						// Skips all view work if the presenter was destroyed while the request was
						// in flight.
						if (isDestroy()) {
							return;
						}
						nickNameChanged = true;
						changeView.hideLoading();
						changeView.showMessage(getString(R.string.nickname_change_success));
						finishWithResult();
					}
				});
	}

	@Override
	public void checkSecurityStatus() {
		checkSecurityPswStatus();
	}
}
