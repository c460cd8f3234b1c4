/*
 * Passes the handler one entry that pairs the path /pet/secondflow with a fully qualified class
 * name string, two empty strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_e832b9c970686c81d977df7c95785476 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/secondflow", "com.hello.pet.livefeed.activity.PetSingleLiveActivity", false);
	}
}
