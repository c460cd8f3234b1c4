/*
 * Passes four /pet entries. /pet/me gets a new PetMePage object, rebuilt on each call of a, while
 * the other three take class name strings. All four pass false and no interceptor.
 */
package com.sankuai.waimai.router.generated;

import com.pet.virtual.main.PetMePage;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_fa121ad80c7336255dc8193c09b9efa9 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/me", new PetMePage(), false);
		handler.a("", "", "/pet/minePage", "com.pet.virtual.main.PetUserCenterActivity", false);
		handler.a("", "", "/pet/fansFocus", "com.pet.virtual.main.PetFollowFansActivity", false);
		handler.a("", "", "/pet/setting", "com.pet.virtual.main.setting.SettingActivity", false);
	}
}
