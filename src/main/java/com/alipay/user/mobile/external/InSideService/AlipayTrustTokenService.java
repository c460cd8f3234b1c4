/*
 * Requests a second-party trust token over RPC and returns it in a Bundle through the callback.
 * The callback form of start builds a CreateSecondPartyTokenRequestPB from the bundle's appId and
 * the app's product id. It then calls CreateSecondPartyTokenFacade through an RPC proxy carrying
 * two open-auth headers and maps the reply to a resultCode. The plain start and startForResult are
 * unsupported and throw.
 */
package com.alipay.user.mobile.external.InSideService;

import android.os.Bundle;

import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.android.phone.inside.commonservice.RpcService;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.rpc.facade.CreateSecondPartyTokenFacade;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenRequestPB;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenResultPB;

import java.util.HashMap;

public class AlipayTrustTokenService
  implements IInsideService<Bundle, Bundle>
{
  private static final String TAG = "AlipayTrustTokenService";

  private CreateSecondPartyTokenRequestPB buildRequestParams(Bundle bundle)
  {
    // The site value is only written to the trace log and is never put into the request.
    String site = "unknown";
    if (bundle != null)
      site = bundle.getString("site");
    LoggerFactory.getTraceLogger().debug("AlipayTrustTokenService", "site = " + site);
    CreateSecondPartyTokenRequestPB request = new CreateSecondPartyTokenRequestPB();
    request.appId = bundle.getString("appId");
    request.productId = AppInfo.getInstance().getProductId();
    return request;
  }

  public void start(Bundle bundle)
    throws Exception
  {
    throw new UnsupportedOperationException();
  }

  public void start(IInsideServiceCallback<Bundle> callback, Bundle bundle)
  {
    Bundle result = new Bundle();
    try
    {
      CreateSecondPartyTokenRequestPB request = buildRequestParams(bundle);
      RpcService rpcService = CommonServiceFactory.getInstance().getRpcService();
      // Both headers go only to the proxy built for this one call.
      HashMap headers = new HashMap();
      headers.put("OpenAuthLogin", "YES");
      headers.put("needOpenAuth", "YES");
      CreateSecondPartyTokenResultPB tokenResult = rpcService.getRpcProxy(CreateSecondPartyTokenFacade.class, headers).createSecondPartyToken(request);
      // Success requires code 1000. Any other code or a null result gives RESULT_FAILED with no
      // token. A null code throws inside the try and also ends as RESULT_FAILED.
      if ((tokenResult != null) && (tokenResult.code.intValue() == 1000))
      {
        result.putString("alipayTrustToken", tokenResult.token);
        result.putString("resultCode", "RESULT_SUCCESS");
      }
      else
      {
        result.putString("resultCode", "RESULT_FAILED");
      }
    }
    catch (RpcException rpcException)
    {
      LoggerFactory.getTraceLogger().warn("AlipayTrustTokenService", "create trust token rpc error", rpcException);
      result.putString("resultCode", "RESULT_FAILED");
    }
    catch (Throwable throwable)
    {
      LoggerFactory.getTraceLogger().warn("AlipayTrustTokenService", "create trust token rpc error", throwable);
      result.putString("resultCode", "RESULT_FAILED");
    }
    // The callback is called once per start. resultCode is always set, and alipayTrustToken is
    // present only on success.
    callback.onComplted(result);
  }

  public Bundle startForResult(Bundle bundle)
    throws Exception
  {
    throw new UnsupportedOperationException();
  }
}
