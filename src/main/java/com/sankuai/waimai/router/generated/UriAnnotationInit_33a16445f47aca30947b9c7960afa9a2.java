/*
 * Implements IUriAnnotationInit by passing the given handler one entry: path
 * /security/record/auth, a target class name string, empty leading strings and false.
 */
package com.sankuai.waimai.router.generated;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_33a16445f47aca30947b9c7960afa9a2 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/security/record/auth", "com.cytavel.middle.securitycenter.activity.SCRecordAuthActivity", false);
	}
}
