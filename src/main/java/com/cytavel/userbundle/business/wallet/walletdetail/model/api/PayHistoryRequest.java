/*
 * Describes the logged-in API call "user.deposit.detail", whose response data is deserialized as
 * PayHistoryInfo. Unknown JSON properties are ignored.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.model.api;

import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayHistoryInfo;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayHistoryRequest extends UserMustLoginApiRequest<PayHistoryInfo>
{
  private int limit;
  private int offset;
  private String token;

  public PayHistoryRequest()
  {
    super("user.deposit.detail");
  }

  public Class<PayHistoryInfo> getDataClazz()
  {
    return PayHistoryInfo.class;
  }
}
