/*
 * Passes the handler a single entry that pairs a path string with a fully qualified class name
 * string, two empty leading strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_f1d1ad81d911bddc4e4ffc4dc12b3095 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "legoPage", "com.cytavel.library.lego.service.page.LegoActivity", false);
	}
}
