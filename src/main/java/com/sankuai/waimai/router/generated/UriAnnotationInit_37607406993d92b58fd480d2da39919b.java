/*
 * Passes the handler a single entry that pairs the path /abtest with a class name string, empty
 * leading strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_37607406993d92b58fd480d2da39919b implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/abtest", "com.cytavel.abtest.test.AbTestActivity", false);
	}
}
