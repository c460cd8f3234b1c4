/*
 * Shows the screen that confirms an account was deleted, and sends the user home when they leave
 * it. Callers enter through startActivity. Depending on an A/B switch, it either asks the router
 * for the cancellation-complete path or starts the activity with an explicit intent. Once the
 * screen is shown, the i_know_btn button and the back key both navigate to the home path, so back
 * never simply returns to the previous screen.
 */
package com.cytavel.userbundle.business.deleteaccount.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.cytavel.router.listener.OnCompleteListener;
import com.cytavel.userbundle.business.account.helper.AccountCancelABHelper;

public class DeleteAccountSuccessActivity extends BaseBackActivity {

	/**
	 * Starts this activity by an explicit class intent and skips the router entirely; this is used
	 * both when the switch is off and as the router's error fallback.
	 */
	private static void launchDirect(Context context) {
		Intent intent = new Intent(context, DeleteAccountSuccessActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Only a routing failure has a handler: it logs an "apmError_hlrouter" event for the path and
	 * falls back to launching this activity directly, so the completion screen still opens when
	 * the router cannot resolve the path.
	 */
	private static void routeToCancellationComplete(final Context context) {
		HelloRouter.createPathRequest(context, "/user/cancellationComplete")
			.setCompleteListener(new OnCompleteListener() {
				@Override
				public void onSuccess(HelloUriRequest request) {
				}

				@Override
				public void onError(HelloUriRequest request, int errorCode) {
					BasePointUbtEvent event = new BasePointUbtEvent("apmError_hlrouter", "platform");
					event.putBusinessInfo("url", "/user/cancellationComplete");
					HiUBT.getInstance().trackEvent(event);
					// fall back to opening the page directly when routing fails
					launchDirect(context);
				}
			})
			.start();
	}

	public static void startActivity(Context content) {
		// When the switch reports enabled, the path request is tried first; otherwise the direct
		// intent is used and no routing happens at all.
		if (AccountCancelABHelper.INSTANCE.isAccountCancelEnabled()) {
			routeToCancellationComplete(content);
		} else {
			launchDirect(content);
		}
	}

	@Override
	public int getTopBarId() {
		return R.id.top_bar;
	}

	@Override
	protected int getContentView() {
		return R.layout.user_activity_delete_account_success;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected boolean isTintStatusBar() {
		return true;
	}

	@Override
	protected void init() {
		super.init();
		setUnbinder(ButterKnife.bind(this));
		topBar.setLeftImage(-1);
	}

	@OnClick(R.id.i_know_btn)
	public void onClickIKnow() {
		HelloRouter.createPathRequest(this, "/app/home").start();
	}

	/**
	 * super.onBackPressed is never called, so the default finish-and-return does not run; back
	 * performs the same home navigation as the button.
	 */
	@Override
	public void onBackPressed() {
		onClickIKnow();
	}
}
