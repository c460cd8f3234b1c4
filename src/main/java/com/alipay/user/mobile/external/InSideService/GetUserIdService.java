/*
 * Returns the current user id stored under "currentUserId" in SecurityShareStore, read with the
 * application context. The callback form of start delivers the same value synchronously and does
 * nothing for a null callback. The plain start form throws.
 */
package com.alipay.user.mobile.external.InSideService;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.accountbiz.sp.SecurityShareStore;

public class GetUserIdService
  implements IInsideService<Void, String>
{
  public void start(IInsideServiceCallback<String> callback, Void param)
    throws Exception
  {
    if (callback != null)
    {
      String userId = startForResult(null);
      callback.onComplted(userId);
    }
  }

  public void start(Void param)
    throws Exception
  {
    throw new UnsupportedOperationException();
  }

  public String startForResult(Void param)
    throws Exception
  {
    return SecurityShareStore.getString(LauncherApplication.getAppContext(), "currentUserId");
  }
}
