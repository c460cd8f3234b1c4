/*
 * Passes the handler one entry that pairs the path /pet/search/start with a fully qualified class
 * name string, two empty strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_5958e49132d0ffbe4a8d9e971c6d24ec implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/pet/search/start", "com.pet.virtual.main.SearchStartActivity", false);
	}
}
