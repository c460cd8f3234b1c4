/*
 * Looks up framework services by interface type, choosing the lookup by whether the interface
 * extends CommonService or ExternalService. The MicroApplicationContext is fetched on the first
 * call and kept in a static field for later calls.
 */
package com.alipay.mobile.beehive.utils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.CommonService;
import com.alipay.mobile.framework.service.MicroService;
import com.alipay.mobile.framework.service.ext.ExternalService;

/**
 * 获取模块对外提供的Service相关工具类
 *
 */
public final class MicroServiceUtil {

	private static MicroApplicationContext microApplicationContext;

	/**
	 * @param serviceInterfaceClass Service接口类型（CommonService或ExternalService的子接口）
	 * @return 返回该Service的实现，MicroServiceUtil.getService(service_class)
	 */
	public static final <T extends MicroService> T getService(Class<T> serviceInterfaceClass) {
		initContext();

		// 判断入参合法性
		if (CommonService.class.isAssignableFrom(serviceInterfaceClass)) {
			return (T)microApplicationContext.findServiceByInterface(serviceInterfaceClass.getName());
		} else if (ExternalService.class.isAssignableFrom(serviceInterfaceClass)) {
			return (T)(microApplicationContext.getExtServiceByInterface(serviceInterfaceClass.getName()));
		}

		return null;
	}

	/**
	 * 延迟获取MicroApplicationContext
	 */
	private static final void initContext() {
		if (microApplicationContext == null) {
			microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
		}
	}
}
