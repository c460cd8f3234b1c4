/*
 * Looks up an identifier-provider class by name through reflection, creates one instance, and
 * resolves four getters that each take a Context. Each getter is looked up on its own, so a
 * missing one only leaves its field null. queryIds fills an IdInfo by calling each resolved getter
 * through invokeId. supported reports only whether the class loaded and was instantiated, not
 * whether any getter returned a value.
 */
package com.mob.deviceid;

import android.content.Context;

import java.lang.reflect.Method;

public class ReflectIdProvider extends BaseIdProvider {

	public ReflectIdProvider(Context context) {
		super(context);
	}

	@SuppressWarnings("rawtypes")
	private String invokeId(Context context, Object obj, Method method) {

		if (obj != null && method != null) {
			try {
				Object result = method.invoke(obj, context);
				if (result != null) {
					return (String) result;
				}
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}
		}
		return null;
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected IdInfo queryIds() {

		Class provideClazz = null;
		Object provide = null;

		try {
			provideClazz = Class.forName("com.android.id.impl.IdProviderImpl");
			// newInstance needs a public no-argument constructor. If the class loads but
			// construction fails, provideClazz is set while provide stays null, so method lookup
			// is skipped and supported ends up false.
			provide = provideClazz.newInstance();
		} catch (Throwable t) {
			IdLog.getInstance().log(t);
		}

		Method defaultUdidMethod = null;
		Method oaidMethod = null;
		Method vaidMethod = null;
		Method aaidMethod = null;

		if (provideClazz != null && provide != null) {

			try {
				defaultUdidMethod = provideClazz.getMethod("getDefaultUDID", Context.class);
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}

			try {
				oaidMethod = provideClazz.getMethod("getOAID", Context.class);
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}

			try {
				vaidMethod = provideClazz.getMethod("getVAID", Context.class);
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}

			try {
				aaidMethod = provideClazz.getMethod("getAAID", Context.class);
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}
		}

		IdInfo cr = new IdInfo();
		// Each call is independent, so one getter failing still lets the other three fill their
		// fields.
		cr.oaid = invokeId(context, provide, oaidMethod);
		cr.vaid = invokeId(context, provide, vaidMethod);
		cr.aaid = invokeId(context, provide, aaidMethod);
		cr.udid = invokeId(context, provide, defaultUdidMethod);
		cr.supported = (provideClazz != null && provide != null);
		return cr;
	}

}
