/*
 * Passes the handler one entry that pairs the path /compass/nps with a fully qualified class name
 * string, two empty strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_4805f37e8d3b5011414837f4a96ce9c9 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/compass/nps", "com.rentatix.sinan.nps.view.NPSActivity", false);
	}
}
