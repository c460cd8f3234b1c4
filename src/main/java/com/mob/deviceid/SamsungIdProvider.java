/*
 * Names a system device-ID service component for the base class to bind, and turns the binder it
 * receives into an IdInfo. supported only records whether the binder answers queryLocalInterface
 * for the expected interface name. The three IDs are read through queryBinderId with transaction
 * codes 1, 2 and 3, and the last two also pass the caller's package name.
 */
package com.mob.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

public class SamsungIdProvider extends BaseIdProvider {

	public SamsungIdProvider(Context context) {
		super(context);
	}

	@Override
	protected Intent getServiceIntent() {
		Intent i = new Intent();
		i.setClassName("com.samsung.android.deviceidservice",
				"com.samsung.android.deviceidservice.DeviceIdService");
		return i;
	}

	@Override
	protected IdInfo parseIds(IBinder iBinder) {
		boolean isSupport = false;
		if (iBinder != null) {
			try {
				if (iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService")
						!= null) {
					isSupport = true;
				}
			} catch (Throwable t) {
				IdLog.getInstance().log(t);
			}
		}

		IdInfo cr = new IdInfo();
		cr.supported = isSupport;
		// packageName is filled from the context once and then kept. While it stays empty, vaid
		// and aaid are left null without any binder call, and oaid is still queried.
		if (TextUtils.isEmpty(packageName) && null != context) {
			packageName = context.getPackageName();
		}
		cr.oaid = queryBinderId("oaid", iBinder, "com" +
				".samsung.android.deviceidservice.IDeviceIdService", 1);
		cr.vaid = TextUtils.isEmpty(packageName)
				? null
				: queryBinderId("vaid", iBinder, "com.samsung.android.deviceidservice" +
				".IDeviceIdService", 2, packageName);
		cr.aaid = TextUtils.isEmpty(packageName)
				? null
				: queryBinderId("aaid", iBinder, "com.samsung.android.deviceidservice" +
				".IDeviceIdService", 3, packageName);
		return cr;
	}

}
