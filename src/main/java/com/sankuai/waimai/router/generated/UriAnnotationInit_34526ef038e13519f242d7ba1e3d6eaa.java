/*
 * Passes the received handler five entries in order, each with empty first two strings, a path
 * under /pet, a fully qualified class name string and false. The method keeps no state, and no
 * entry has an interceptor argument.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_34526ef038e13519f242d7ba1e3d6eaa implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/conversation", "io.rong.imkit.conversation.RongConversationActivity", false);
		handler.a("", "", "/pet/chat/groupHomepage", "io.rong.pet.activity.GroupHomePageActivity", false);
		handler.a("", "", "/pet/chat/bindCatHouse", "io.rong.pet.activity.GroupBindHouseListActivity", false);
		handler.a("", "", "/pet/chat/detail", "io.rong.pet.activity.GroupConversationDetailActivity", false);
		handler.a("", "", "/pet/user/list", "io.rong.pet.activity.GroupUserSelectActivity", false);
	}
}
