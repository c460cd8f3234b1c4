/*
 * Drives the card success page. showSuccessInfo stores the SuccessInfo and renders it onto the
 * View, and onActionClick and openLifeHouse later read that stored object, so showSuccessInfo must
 * run first. onActionClick either posts a receive-card request, whose result hides the loading
 * state and reports through the view, or opens the member centre. goHome starts the home module
 * unless setFromHome recorded that the page came from home, then finishes the page.
 */
package com.cytavel.userbundle.scsshow.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.lifehouse.LifeHouseJumpActivity;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.ClickBtnLogEvent;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.corebundle.utils.MobUbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardRight;
import com.cytavel.userbundle.business.ridecard.buy.view.JointCardRightsView;
import com.cytavel.userbundle.business.vip.refactory.VipHelper;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.scsshow.SuccessService;
import com.cytavel.userbundle.scsshow.model.api.ReceiveCardAction;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class SuccessPresenterImpl extends AbstractMustLoginPresenter implements SuccessPresenter {

	private SuccessPresenter.View view;

	/**
	 * Defaults to false, so goHome starts home unless setFromHome(true) was called.
	 */
	private boolean fromHome;

	/**
	 * Set only by showSuccessInfo with a non-null argument; a null argument leaves the previous
	 * value in place.
	 */
	private SuccessInfo successInfo;

	public SuccessPresenterImpl(Activity activity, SuccessPresenter.View view) {
		super(activity, view);
		this.view = view;
	}


	@Override
	public void goHome() {
		// When the page came from home, finishing is enough; otherwise home is started with
		// NEW_TASK and CLEAR_TOP, which clears activities above an existing home instance.
		if (!fromHome) {
			Bundle bundle = new Bundle();
			bundle.putInt("bikeType", 1);
			ModuleManager.start(context, "module.action.app.home", bundle,
					Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		view.finish();
	}

	@Override
	public void onActionClick(int type) {
		// 去领取
		if (type == 0) {
			view.showLoading();
			// Type 0 sends the stored SuccessInfo's type; results are observed on the main thread
			// because both callbacks touch the view.
			UserNetClient.INSTANCE.createPlatformService(SuccessService.class)
					.receiveCard(new ReceiveCardAction(successInfo.getType()))
					.observeOn(AndroidSchedulers.mainThread())
					.as(autoDispose())
					.subscribe(new ApiObserver<Object>(){
						@Override
						public void onApiFailed(int errCode, String errMsg) {
							super.onApiFailed(errCode, errMsg);
							view.hideLoading();
							// An empty server message is replaced by a local failure string, so
							// the error display is never blank.
							if (TextUtils.isEmpty(errMsg)) {
								errMsg = getString(R.string.str_ride_card_award_receive_fail);
							}
							view.showError(errMsg);
						}

						@Override
						public void onApiSuccess(Object o) {
							super.onApiSuccess(o);
							view.hideLoading();
							// The success text goes through showError, the only message display on
							// this path, before onReceiveSuccess notifies the screen.
							view.showError(getString(R.string.str_receive_card_success));
							view.onReceiveSuccess();
						}
					});

		}else if (type == 1){
			// 去抽卡
			UbtUtil.addClickBtn("APP_购卡成功页", "APP_购卡成功页_去抽卡", "营销", null);
			// Only types 0 and 1 are handled; any other value does nothing.
			VipHelper.openMemberCenterFromHome(context);
		}
	}

	@Override
	public void showSuccessInfo(SuccessInfo successInfo) {
		if (successInfo != null) {
			this.successInfo = successInfo;

			view.showTitle(successInfo.getTitle());

			// A zero colour, an empty message or empty button text is treated as unset and leaves
			// the view unchanged.
			if (successInfo.getMessageColor() != 0)
				view.setMessageColor(successInfo.getMessageColor());   // 描述文字颜色

			if (!TextUtils.isEmpty(successInfo.getMessage()))
				view.showMessage4(successInfo.getMessage());   // 描述文字

			if (!TextUtils.isEmpty(successInfo.getBtnText()))
				view.showButtonText(successInfo.getBtnText());   // 按钮文字

			if (successInfo.getJointCardRights() != null && !successInfo.getJointCardRights().isEmpty()) {
				// Each RideCardRight is copied field by field into a RightsInfo in the same order;
				// a null or empty list skips showJointCardRights.
				List<JointCardRightsView.RightsInfo> list = new ArrayList<>();
				for (RideCardRight item : successInfo.getJointCardRights()) {
					JointCardRightsView.RightsInfo right = new JointCardRightsView.RightsInfo();
					right.setAvatar(item.getRightIcon());
					right.setAvatarId(item.getRightIconResId());
					right.setJumpUrl(item.getScatteredPage());
					right.setName(item.getRightText());
					right.setType(item.getType());

					list.add(right);
				}

				view.showJointCardRights(list);
			}

			// True if the info flag is set or the first right carries it. For example, an info
			// flag of false and a first right of true gives true; only element 0 is checked.
			boolean isElemeShowDraw = successInfo.isElemeShowDraw() || (successInfo.getJointCardRights() != null && !successInfo.getJointCardRights().isEmpty() && successInfo.getJointCardRights().get(0).isElemeShowDraw());
			view.showElemeDraw(isElemeShowDraw);  // 是否展示抽卡福利

			// Reads the field assigned above, so the assignment must come first.
			showRideCardPage();

			view.showTimesCardGoods(successInfo.getTimesCardGoods());

			view.showZmLogo(successInfo.isShowZmLogo());
		}
	}

	private void showRideCardPage() {
		// With the banner flag set, a page view is logged and the ride-card block is not shown;
		// otherwise the ride-card and helloBiInfo data are passed on.
		if (successInfo.isHasHitchRideBanner()) {	// 顺风车banner
			UbtUtil.addPageView("APP_单车购卡成功页", "单车", null);
			trackHitchRideBanner();
		}else {
			view.showRideCardInfo(successInfo.getRideCardInfo(), successInfo.getHelloBiInfo(), null,null);
		}
	}

	private void trackHitchRideBanner() {

	}

	@Override
	public void setFromHome(boolean isFromHome) {
		this.fromHome = isFromHome;
	}

	@Override
	public void openLifeHouse() {
		// Needs a prior showSuccessInfo and a non-null HelloBiInfo. The click event is stored as
		// JSON and parsed before sending; the jump runs whether or not an event exists.
		String click = successInfo.getHelloBiInfo().getClickUbtLogEvent();   // 点击生活号
		if (!TextUtils.isEmpty(click)) {
			String clickUbtLogEvent = click;
			MobUbtUtil.sendEvent(context, JsonUtils.jsonToObject(clickUbtLogEvent, ClickBtnLogEvent.class));
		}

		LifeHouseJumpActivity.startRedirect(context, null, 0);

	}

	@Override
	public void trackPageClick() {
		if (successInfo != null) {
			String categoryId = "APP_交押金支付成功页";
			String buttonName = "交押金";

			// pageFore values 0 to 5 each pick a category and button name for one click event
			// under the same button id. For example, 3 logs "APP_实名认证成功页". Other values log
			// nothing, but onPageReady still runs.
			if (successInfo.getPageFore() == 0) {
				categoryId = "APP_交押金支付成功页";
				buttonName = "交押金";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			} else if (successInfo.getPageFore() == 1) {
				categoryId = "APP_芝麻信用免押成功页";
				buttonName = "芝麻免押";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			} else if (successInfo.getPageFore() == 2) {
				categoryId = "APP_免押购卡成功页";
				buttonName = "免押购卡";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			} else if (successInfo.getPageFore() == 3) {
				categoryId = "APP_实名认证成功页";
				buttonName = "实名认证";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			} else if (successInfo.getPageFore() == 4) {
				categoryId = "APP_退押引导芝麻免押结果页";
				buttonName = "芝麻免押";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			} else if (successInfo.getPageFore() == 5) {
				categoryId = "APP_购骑行卡成功页";
				buttonName = "购买骑行卡";
				UbtUtil.addClickBtn(categoryId, "APP_不文明用车行为说明", buttonName, null);
			}
			view.onPageReady();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the screen reference after the base cleanup.
		view = null;
	}
}
