/*
 * Request type for the account balance detail call, open only to logged-in users. The constructor
 * passes the method name to the base request, and getDataClazz names the entity that the response
 * data maps to.
 */
package com.cytavel.userbundle.business.balancedetail.model.api;

import com.cytavel.userbundle.business.balancedetail.model.entity.BalanceDetailEntity;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceDetailRequest extends UserMustLoginApiRequest<BalanceDetailEntity> {

  private String adCode;
  private String cityCode;

  public BalanceDetailRequest() {
    super("user.account.getBalanceDetail");
  }

  @Override
  public Class<BalanceDetailEntity> getDataClazz() {
    return BalanceDetailEntity.class;
  }
}
