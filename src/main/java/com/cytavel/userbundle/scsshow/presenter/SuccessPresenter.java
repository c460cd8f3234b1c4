/*
 * Declares the contract between a card success page and its presenter. The presenter takes a
 * SuccessInfo, user actions and page tracking, and sends title, message, button text, colour,
 * ride-card, times-card and rights data back through the nested View. The View also inherits
 * loading and error display from the base view interfaces, which the implementation uses while a
 * receive request is running.
 */
package com.cytavel.userbundle.scsshow.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.ridecard.buy.view.JointCardRightsView;
import com.cytavel.userbundle.business.ridecard.timescard.model.entity.TimesCardGoods;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveHelloBiInfo;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveRideCardInfo;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;

import java.util.List;

public interface SuccessPresenter extends BasePresenter {

	/**
	 * 回到首页
	 */
	void goHome();


	/**
	 * 展示领取按钮点击事件
	 */
	void onActionClick(int type);


	/**
	 * 显示页面信息
	 * @param successInfo
	 */
	void showSuccessInfo(SuccessInfo successInfo);

	/**
	 * 设置是否从首页跳转进来的
	 */
	void setFromHome(boolean isFromHome);

	/** 打开生活号 **/
	void openLifeHouse();

	/**
	 * 页面UBT
	 */
	void trackPageClick();

	/**
	 * Implemented by the screen; each method is driven from the presenter after it holds a
	 * SuccessInfo.
	 */
	interface View extends BaseView, ErrorMessageView, LoadingMessageView, LoadingView {

		/**
		 * Called at the end of trackPageClick, and only when a SuccessInfo has been set.
		 */
		void onPageReady();

		void  showElemeDraw(boolean isShow);  // 是否展示饿了么抽奖

		/**
		 * Receives the SuccessInfo message only when it is non-empty, so the layout text stays
		 * otherwise.
		 */
		void  showMessage4(String message);

		void  showButtonText(String btnText);

		/**
		 * Only called with a non-zero colour; zero means the view keeps its default.
		 */
		void  setMessageColor(int color);

		void  showTitle(String title);

		/** 显示骑行卡信息 **/
		void showRideCardInfo(ReceiveRideCardInfo rideCardInfo, ReceiveHelloBiInfo helloBiInfo, String
				rightUrl, String text4);

		/**
		 *  告诉调用方已经领取好了
		 */
		void onReceiveSuccess();

		void showTimesCardGoods(TimesCardGoods goods);

		/**
		 * 显示联票权益状态
		 *
		 */
		void showJointCardRights(List<JointCardRightsView.RightsInfo> rights);


		/**
		 * 设置展示zm logo
		 *
		 */
		void showZmLogo(boolean show);
	}
}
