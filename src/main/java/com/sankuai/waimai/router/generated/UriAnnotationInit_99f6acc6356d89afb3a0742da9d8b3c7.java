/*
 * Passes the handler 34 entries in one straight run, mixing two target forms: page and handler
 * objects built with new, and fully qualified class names as strings. Entries differ only in
 * target and in whether a sixth argument, a fresh LoginInterceptor, is appended. Several targets
 * appear under two paths, such as MePage under /home/me and /mine. Each such pair gets separate
 * instances rather than a shared one.
 */
package com.sankuai.waimai.router.generated;

import com.cytavel.platform.pages.MePage;
import com.cytavel.platform.pages.TravelPage;
import com.cytavel.platform.pages.WalletPage;
import com.cytavel.support.router.intercepter.LoginInterceptor;
import com.cytavel.userbundle.business.feedback.FeedBackHandler;
import com.cytavel.userbundle.business.flutter.UserInfoFlutterHandler;
import com.cytavel.userbundle.business.vip.refactory.VipRoute;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_99f6acc6356d89afb3a0742da9d8b3c7 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		// Object targets are constructed here, inside a, so each call of a builds new ones. A
		// constructor that throws ends a before any later entry is reached.
		handler.a("", "", "/home/travel", new TravelPage(), false);
		// Each LoginInterceptor is its own new instance for its entry, and none is shared with the
		// neighbouring line, even when the target matches.
		handler.a("", "", "/home/me", new MePage(), false, new LoginInterceptor());
		handler.a("", "", "/mine", new MePage(), false, new LoginInterceptor());
		handler.a("", "", "/home/wallet", new WalletPage(), false, new LoginInterceptor());
		handler.a("", "", "/wallet", new WalletPage(), false, new LoginInterceptor());
		handler.a("", "", "/user/changeMobile", "com.cytavel.userbundle.business.changemobile.ChangeMobileActivity", false);
		handler.a("", "", "/member_center", new VipRoute(), false, new LoginInterceptor());
		handler.a("", "", "personCenter/myInfo", "com.cytavel.userbundle.business.setinfo.SetInfoActivity", false);
		// This path and /certification on the next line name the same class string, and neither
		// has an interceptor.
		handler.a("", "", "/user/autonymfast", "com.cytavel.userbundle.business.autonym.system.AutonymFastActivity", false);
		handler.a("", "", "/certification", "com.cytavel.userbundle.business.autonym.system.AutonymFastActivity", false);
		// From here through the medal entries, paths come in pairs that name the same class and
		// both carry a LoginInterceptor. A change to one path's target or interceptor should be
		// mirrored on its twin.
		handler.a("", "", "/coupon", "com.cytavel.userbundle.business.coupon.mycoupon.MyCouponActivity", false, new LoginInterceptor());
		handler.a("", "", "/user/myCoupon", "com.cytavel.userbundle.business.coupon.mycoupon.MyCouponActivity", false, new LoginInterceptor());
		handler.a("", "", "/suggestions/detail", new FeedBackHandler(), false);
		handler.a("", "", "/balance/detail", "com.cytavel.userbundle.business.balancedetail.BalanceDetailActivity", false);
		// Both user-info paths get their own new UserInfoFlutterHandler object rather than one
		// shared instance.
		handler.a("", "", "/userPlatform/user_info_list", new UserInfoFlutterHandler(), false);
		handler.a("", "", "/userPlatform/user_info_download", new UserInfoFlutterHandler(), false);
		handler.a("", "", "/user/message", "com.cytavel.userbundle.business.unreadmessage.MessageIMActivity", false, new LoginInterceptor());
		handler.a("", "", "/message_center", "com.cytavel.userbundle.business.unreadmessage.MessageIMActivity", false, new LoginInterceptor());
		handler.a("", "", "/user/medalHome", "com.cytavel.userbundle.business.medal.home.MedalHomeActivity", false, new LoginInterceptor());
		handler.a("", "", "/medal_home", "com.cytavel.userbundle.business.medal.home.MedalHomeActivity", false, new LoginInterceptor());
		handler.a("", "", "/user/medalDetail", "com.cytavel.userbundle.business.medal.details.MedalDetailsActivity", false, new LoginInterceptor());
		handler.a("", "", "/medal_detail", "com.cytavel.userbundle.business.medal.details.MedalDetailsActivity", false, new LoginInterceptor());
		// The account-deletion entries that follow pass class name strings with no interceptor.
		handler.a("", "", "/user/cancellationComplete", "com.cytavel.userbundle.business.deleteaccount.success.DeleteAccountSuccessActivity", false);
		handler.a("", "", "/user_list/delete_account_rule", "com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountRuleActivity", false);
		handler.a("", "", "/user_list/delete_account_select", "com.cytavel.userbundle.business.deleteaccount.rule.DeleteAccountSelectActivity", false);
		handler.a("", "", "/user/cancellation", "com.cytavel.userbundle.business.deleteaccount.check.DeleteAccountActivity", false);
		handler.a("", "", "/user/traveldata/v2", "com.cytavel.userbundle.business.traveldata.TravelDataActivity", false);
		handler.a("", "", "/consumer/details", "com.cytavel.userbundle.business.wallet.persondetail.PersonDetailActivity", false);
		handler.a("", "", "/user_bundle/business/certificate_result", "com.cytavel.userbundle.business.certificatephone.CertificateResultReconfirmActivity", false);
		handler.a("", "", "/user/redPacket", "com.cytavel.userbundle.business.redpacket.home.RedPacketActivity", false);
		handler.a("", "", "/red_packet_detail", "com.cytavel.userbundle.business.redpacket.detail.RedPacketDetailActivity", false);
		handler.a("", "", "/ride_history_service", "com.cytavel.userbundle.business.ridehistory.service.RideHistoryServiceActivity", false);
		// No interceptor is appended to the /user/login entry, unlike /home/me and the other
		// entries above that carry a LoginInterceptor.
		handler.a("", "", "/user/login", "com.cytavel.userbundle.business.login.LoginActivity", false);
		handler.a("", "", "/user/thirdAuth", "com.cytavel.userbundle.business.ThirdAuth.UserThirdAuthActivity", false);
	}
}
