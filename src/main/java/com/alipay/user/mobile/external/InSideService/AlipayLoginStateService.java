/*
 * Reports whether an SSO login is present as the string "1" or "0", based on the SsoLoginInfo that
 * SsoServiceImpl fetches. The callback form of start and startForResult both compute this
 * synchronously on the calling thread. The plain start form is unsupported and throws.
 */
package com.alipay.user.mobile.external.InSideService;

import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.login.sso.impl.SsoServiceImpl;
import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;

public class AlipayLoginStateService implements IInsideService<Void, String>
{
  private static final String HAS_LOGIN = "1";
  private static final String HAS_NOT_LOGIN = "0";

  /**
   * Returns "1" only when the info exists and both loginToken and loginId are non-empty. A missing
   * token or a missing id alone gives "0".
   */
  private String getLoginState()
  {
    SsoLoginInfo ssoLoginInfo = SsoServiceImpl.getInstance(LauncherApplication.getAppContext().getApplicationContext()).fetchSsoLoginInfo();
    if ((ssoLoginInfo != null) && (!TextUtils.isEmpty(ssoLoginInfo.loginToken)) && (!TextUtils.isEmpty(ssoLoginInfo.loginId)))
      return "1";
    return "0";
  }

  public void start(IInsideServiceCallback<String> callback, Void param)
    throws Exception
  {
    // With a null callback, nothing is computed or reported.
    if (callback != null)
    {
      String state = startForResult(null);
      callback.onComplted(state);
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
    return getLoginState();
  }
}
