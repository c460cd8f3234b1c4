/*
 * Passes the handler four entries, each with a class name string and no interceptor. The last
 * three pair three different paths with one and the same class name, so that class appears under
 * three paths; changing its name means editing all three lines.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_935159a2ee5dc7df9d5ed9511a02f8dc implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/platform_pay/sign", "com.cytavel.allpay.sign.activity.PlatformSignUrlActivity", false);
		handler.a("", "", "/zhima/apso/success", "com.cytavel.allpay.sign.activity.HBSignCommonReturnActivity", false);
		handler.a("", "", "/zhima/apso/cancel", "com.cytavel.allpay.sign.activity.HBSignCommonReturnActivity", false);
		handler.a("", "", "/settlebalance/sign/success", "com.cytavel.allpay.sign.activity.HBSignCommonReturnActivity", false);
	}
}
