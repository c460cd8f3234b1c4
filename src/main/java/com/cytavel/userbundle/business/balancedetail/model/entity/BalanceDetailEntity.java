/*
 * Serializable holder for the balance detail response, with amounts kept as strings as received
 * and unknown JSON fields skipped. The presenter copies each field onto the view and keeps
 * settleAmount for the later withdraw flow.
 */
package com.cytavel.userbundle.business.balancedetail.model.entity;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceDetailEntity implements Serializable {

  private String accountBalance;
  /**
   * The presenter parses this as a double to decide whether withdrawing is enabled, so a
   * non-numeric value disables it.
   */
  private String chargeAmount;
  /**
   * Handed to the view unchanged, so it can be null when the response leaves it out.
   */
  private List<String> errorMsgList;
  private String giveAmount;
  private String settleAmount;
  //是否显示提现按钮
  private boolean showWithdraw;

  public String getAccountBalance() {
    return accountBalance;
  }

  public String getChargeAmount() {
    return chargeAmount;
  }

  public List<String> getErrorMsgList() {
    return errorMsgList;
  }

  public String getGiveAmount() {
    return giveAmount;
  }

  public String getSettleAmount() {
    return settleAmount;
  }

  public boolean isShowWithdraw() {
    return showWithdraw;
  }

  public void setAccountBalance(String accountBalance) {
    this.accountBalance = accountBalance;
  }

  public void setChargeAmount(String chargeAmount) {
    this.chargeAmount = chargeAmount;
  }

  public void setErrorMsgList(List<String> errorMsgList) {
    this.errorMsgList = errorMsgList;
  }

  public void setGiveAmount(String giveAmount) {
    this.giveAmount = giveAmount;
  }

  public void setSettleAmount(String settleAmount) {
    this.settleAmount = settleAmount;
  }

  public void setShowWithdraw(boolean showWithdraw) {
    this.showWithdraw = showWithdraw;
  }
}
