/*
 * Passes five entries. /pet/homepage gets a new PetHomeMainPage object and the rest get class name
 * strings. /login/userAvatar and /pet/avatar are both paired with one and the same class name
 * string.
 */
package com.sankuai.waimai.router.generated;

import com.pet.business.main.PetHomeMainPage;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_cf2481742f79bc99fc70b52e9742077b implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/homepage", new PetHomeMainPage(), false);
		handler.a("", "", "/pet/house/list", "com.pet.business.house.CatHouseListActivity", false);
		handler.a("", "", "/homepage/mode/visitor", "com.pet.business.login.VisitorActivity", false);
		handler.a("", "", "/login/userAvatar", "com.pet.business.login.LoginUserAvatarActivity", false);
		handler.a("", "", "/pet/avatar", "com.pet.business.login.LoginUserAvatarActivity", false);
	}
}
