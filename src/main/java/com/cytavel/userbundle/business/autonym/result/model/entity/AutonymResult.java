/*
 * Parsed data of the certificate status response. The presenter reads status to pick the screen
 * and cause for the failure text. Unknown JSON fields are ignored rather than failing the parse.
 */
package com.cytavel.userbundle.business.autonym.result.model.entity;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AutonymResult {

  private int certStatus;
  private int status;
  private String cause;

  public String getCause() {
    return cause;
  }

  public int getCertStatus() {
    return certStatus;
  }

  public int getStatus() {
    return status;
  }

  public void setCause(String cause) {
    this.cause = cause;
  }

  public void setCertStatus(int certStatus) {
    this.certStatus = certStatus;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
