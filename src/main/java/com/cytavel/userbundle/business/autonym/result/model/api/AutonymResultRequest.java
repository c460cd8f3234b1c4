/*
 * Request for the "user.certificate.status" method that requires a logged-in user. getDataClazz
 * tells the base request to parse the response data into AutonymResult.
 */
package com.cytavel.userbundle.business.autonym.result.model.api;

import com.cytavel.userbundle.business.autonym.result.model.entity.AutonymResult;
import com.cytavel.userbundle.netapi.UserMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutonymResultRequest extends UserMustLoginApiRequest<AutonymResult> {

  public AutonymResultRequest() {
    super("user.certificate.status");
  }

  @Override
  public Class<AutonymResult> getDataClazz() {
    return AutonymResult.class;
  }
}
