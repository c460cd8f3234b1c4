/*
 * Passes the handler one entry for /pet/publish. It is the only shown entry whose first two string
 * arguments are non-empty; the target is a class name string.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_45595e6ed50360a6907bb863171c995 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("cynorex", "app.example", "/pet/publish", "com.pet.circle.main.PostCardActivity", false);
	}
}
