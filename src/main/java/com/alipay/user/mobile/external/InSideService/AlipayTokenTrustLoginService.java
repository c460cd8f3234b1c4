/*
 * Starts a token-based trust login. The callback form of start reads the token, user id and source
 * from the bundle, registers the caller's callback with AliuserLoginContext, and launches
 * AlipayTokenTrustLoginActivity from the application context. The result arrives through that
 * registered callback, not from start itself. The other two entry points only log, and
 * startForResult always returns null.
 */
package com.alipay.user.mobile.external.InSideService;

import android.content.Intent;
import android.os.Bundle;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.external.AlipayTokenTrustLoginActivity;
import com.alipay.user.mobile.log.AliUserLog;
import com.alipay.user.mobile.log.LoggerUtils;

public class AlipayTokenTrustLoginService
  implements IInsideService<Bundle, String>
{
  private static final String TAG = "AlipayTokenTrustLoginService";
  /**
   * These hold the values copied from the last non-null bundle. They stay on the instance between
   * calls, so a later call with a null bundle reuses them.
   */
  private String mTrustFrom;
  private String mTrustToken;
  private String mTrustUid;

  public AlipayTokenTrustLoginService()
  {
    AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService service constructor");
  }

  private void doLogin(IInsideServiceCallback<String> callback, Bundle bundle)
  {
    if (bundle != null)
    {
      this.mTrustToken = bundle.getString("openAuthToken");
      this.mTrustUid = bundle.getString("openAuthUserId");
      this.mTrustFrom = bundle.getString("openAuthFrom");
      AliUserLog.d("AlipayTokenTrustLoginService", "mInsideLoginType = AlipayTokenTrustLogin,mTrustUid" + this.mTrustUid);
    }
    LoggerUtils.writeUpdateBehaviorLog("event", "pre_no_token_no_session", "UC-INSIDE-LOG-170401-5", "");
    // The callback is registered before doTrustLogin launches the activity, so it is already in
    // place when the activity starts.
    AliuserLoginContext.setInsideCallback(callback);
    doTrustLogin();
  }

  private void doTrustLogin()
  {
    // The extras use the same keys as the incoming bundle, so the activity receives the token and
    // user id under openAuthToken and openAuthUserId.
    Intent intent = new Intent(LauncherApplication.getAppContext(), AlipayTokenTrustLoginActivity.class);
    intent.putExtra("openAuthToken", this.mTrustToken);
    intent.putExtra("openAuthUserId", this.mTrustUid);
    intent.putExtra("openAuthFrom", "taobao");
    // FLAG_ACTIVITY_NEW_TASK is required when a non-Activity context starts an activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    LauncherApplication.getAppContext().startActivity(intent);
  }

  public void start(Bundle bundle)
    throws Exception
  {
    AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 1");
  }

  public void start(IInsideServiceCallback<String> callback, Bundle bundle)
    throws Exception
  {
    AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 2.0");
    LoggerUtils.writeUpdateBehaviorLog("event", "inside_login_init", "UC-INSIDE-LOGIN-INIT-170401-1", "");
    doLogin(callback, bundle);
  }

  public String startForResult(Bundle bundle)
    throws Exception
  {
    AliUserLog.d("AlipayTokenTrustLoginService", "AlipayTokenTrustLoginService start 3");
    return null;
  }
}
