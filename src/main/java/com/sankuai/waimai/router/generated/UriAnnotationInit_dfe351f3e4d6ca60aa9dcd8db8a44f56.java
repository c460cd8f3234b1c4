/*
 * Passes the handler one entry that pairs the path /hotfix with a fully qualified class name
 * string, two empty strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_dfe351f3e4d6ca60aa9dcd8db8a44f56 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/hotfix", "com.cytavel.hotfix.test.HotfixTestActivity", false);
	}
}
