/*
 * Request for the manual identity check call named in the constructor. It carries card images,
 * card id, country and name, and ignores unknown JSON properties.
 */
package com.cytavel.userbundle.business.autonym.person.model.api;

import com.cytavel.userbundle.netapi.UserEmptyMustLoginApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AutonymPersonRequest extends UserEmptyMustLoginApiRequest
{
  private String cardFrontImg;
  private String cardId;
  private String country;
  private String handCardImg;
  private String name;

  public AutonymPersonRequest()
  {
    super("user.certificate.manCheck");
  }
}
