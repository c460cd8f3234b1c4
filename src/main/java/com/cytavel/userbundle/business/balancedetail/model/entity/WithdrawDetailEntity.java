/*
 * Serializable data for the withdraw screen, built from the withdraw detail response and then
 * completed by the presenter. The presenter overwrites settleAmount with the value from the
 * balance response and fills certificateType and firstSixOfIdCard from the authentication check.
 * The whole object then goes into a Bundle as a Serializable extra, so every field must stay
 * serializable. The audit fields decide whether the withdraw screen opens at all, because a
 * non-empty audit URL leads to a dialog instead. Amounts are strings as received, while times is a
 * primitive and reads 0 when absent.
 */
package com.cytavel.userbundle.business.balancedetail.model.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WithdrawDetailEntity implements Serializable {

  /**
   * 支付宝的账号
   */
  private String aliPayAccount;
  /**
   * 支付宝的id
   */
  private String aliPayAccountId;
  /**
   * 支付宝的用户姓名
   */
  private String aliPayName;
  /**
   * 审核不通过错误信息
   */
  private String auditInfo;
  /**
   * 审核不通过中调用接口时的地址
   */
  private String auditURL;
  /**
   * 证件类型
   */
  private String certificateType;
  /**
   * 是否需要采集用户信息
   */
  private boolean checkNeedCollectUserInfo;
  /**
   * 证件号前6位
   */
  private String firstSixOfIdCard;
  /**
   * 赠送金额
   */
  private String giveAmount;
  /**
   * 每次允许提现的最大金额
   */
  private String maxAmount;
  /**
   * 关于余额的说明页面
   */
  private String ruleUrl;
  /**
   * 结余金额
   */
  private String settleAmount;
  /**
   * 允许提现的次数
   */
  private int times;

  /**
   * 支付宝的账号
   */
  public String getAliPayAccount() {
    return aliPayAccount;
  }

  /**
   * 支付宝的id
   */
  public String getAliPayAccountId() {
    return aliPayAccountId;
  }

  /**
   * 支付宝的用户姓名
   */
  public String getAliPayName() {
    return aliPayName;
  }

  /**
   * 审核不通过错误信息
   */
  public String getAuditInfo() {
    return auditInfo;
  }

  /**
   * 审核不通过中调用接口时的地址
   */
  public String getAuditURL() {
    return auditURL;
  }

  /**
   * 证件类型
   */
  public String getCertificateType() {
    return certificateType;
  }

  /**
   * 证件号前6位
   */
  public String getFirstSixOfIdCard() {
    return firstSixOfIdCard;
  }

  /**
   * 赠送金额
   */
  public String getGiveAmount() {
    return giveAmount;
  }

  /**
   * 每次允许提现的最大金额
   */
  public String getMaxAmount() {
    return maxAmount;
  }

  /**
   * 关于余额的说明页面
   */
  public String getRuleUrl() {
    return ruleUrl;
  }

  /**
   * 结余金额
   */
  public String getSettleAmount() {
    return settleAmount;
  }

  /**
   * 允许提现的次数
   */
  public int getTimes() {
    return times;
  }

  /**
   * 是否需要采集用户信息
   */
  public boolean isCheckNeedCollectUserInfo() {
    return checkNeedCollectUserInfo;
  }

  /**
   * 支付宝的账号
   */
  public WithdrawDetailEntity setAliPayAccount(String aliPayAccount) {
    // Some setters return this so that calls can be chained: the account setters and those for
    // gift amount, maximum, rule page and times. The others return nothing, so a chain cannot
    // include them.
    this.aliPayAccount = aliPayAccount;
    return this;
  }

  /**
   * 支付宝的id
   */
  public WithdrawDetailEntity setAliPayAccountId(String aliPayAccountId) {
    this.aliPayAccountId = aliPayAccountId;
    return this;
  }

  /**
   * 支付宝的用户姓名
   */
  public WithdrawDetailEntity setAliPayName(String aliPayName) {
    this.aliPayName = aliPayName;
    return this;
  }

  /**
   * 审核不通过错误信息
   */
  public void setAuditInfo(String auditInfo) {
    // The presenter reads this together with auditURL and passes it to the fill-info dialog when
    // that URL is non-empty.
    this.auditInfo = auditInfo;
  }

  /**
   * 审核不通过中调用接口时的地址
   */
  public void setAuditURL(String auditURL) {
    this.auditURL = auditURL;
  }

  /**
   * 证件类型
   */
  public void setCertificateType(String certificateType) {
    // The presenter calls this with the value from CheckAuthenticationEntity just before the
    // entity is bundled.
    this.certificateType = certificateType;
  }

  /**
   * 是否需要采集用户信息
   */
  public void setCheckNeedCollectUserInfo(boolean checkNeedCollectUserInfo) {
    // The presenter passes this flag to the certificate check that runs before the withdraw screen
    // opens.
    this.checkNeedCollectUserInfo = checkNeedCollectUserInfo;
  }

  /**
   * 证件号前6位
   */
  public void setFirstSixOfIdCard(String firstSixOfIdCard) {
    this.firstSixOfIdCard = firstSixOfIdCard;
  }

  /**
   * 赠送金额
   */
  public WithdrawDetailEntity setGiveAmount(String giveAmount) {
    this.giveAmount = giveAmount;
    return this;
  }

  /**
   * 每次允许提现的最大金额
   */
  public WithdrawDetailEntity setMaxAmount(String maxAmount) {
    this.maxAmount = maxAmount;
    return this;
  }

  /**
   * 关于余额的说明页面
   */
  public WithdrawDetailEntity setRuleUrl(String ruleUrl) {
    this.ruleUrl = ruleUrl;
    return this;
  }

  /**
   * 结余金额
   */
  public void setSettleAmount(String settleAmount) {
    // The presenter replaces whatever the response held with the settle amount from the latest
    // balance detail load.
    this.settleAmount = settleAmount;
  }

  /**
   * 允许提现的次数
   */
  public WithdrawDetailEntity setTimes(int times) {
    this.times = times;
    return this;
  }
}
