/*
 * Passes one entry for /app/home whose sixth argument is a PortalInterceptor. That interceptor is
 * constructed anew each time a runs, alongside a class name string and false.
 */
package com.sankuai.waimai.router.generated;

import com.cytavel.atlas.business.portal.interceptor.PortalInterceptor;
import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.common.UriAnnotationHandler;

public class UriAnnotationInit_5ec8129ea2ac0dd8e8937b91889341d0 implements IUriAnnotationInit {
	@Override
	public void a(UriAnnotationHandler handler) {
		handler.a("", "", "/app/home", "com.cytavel.atlas.business.portal.PortalActivity", false, new PortalInterceptor());
	}
}
