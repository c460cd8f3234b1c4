/*
 * Passes the handler a single entry that pairs a path string with a fully qualified class name
 * string, two empty leading strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_5bd56b8de3f7c478dd5dc2fa17f3b740 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/bifrost_browser", "com.cytavel.bifrost.webview.BrifrostBrowser", false);
	}
}
