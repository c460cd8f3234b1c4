/*
 * Wallet card item for a ride card. It holds its RideCardInfo, whether a package exists and
 * whether it is an app card, plus a deprecated FundsInfo. Access goes through plain getters and
 * setters with no checks.
 */
package com.cytavel.userbundle.business.wallet.home.model.entity;

import com.cytavel.userbundle.account.model.entity.FundsInfo;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardInfo;

public class VMonthCard implements VWalletCardItem {

  /**
   * Still readable and writable through getFundsInfo and setFundsInfo despite the deprecation.
   */
  @Deprecated
  private FundsInfo fundsInfo;
  private boolean havePackage;
  private RideCardInfo rideCardInfo;
  private boolean isAppCard;

  public VMonthCard() {
  }

  public FundsInfo getFundsInfo() {
    return fundsInfo;
  }

  public RideCardInfo getRideCardInfo() {
    return rideCardInfo;
  }

  public boolean isAppCard() {
    return isAppCard;
  }

  public boolean isHavePackage() {
    return havePackage;
  }

  public void setAppCard(boolean appCard) {
    isAppCard = appCard;
  }

  public void setFundsInfo(FundsInfo fundsInfo) {
    this.fundsInfo = fundsInfo;
  }

  public void setHavePackage(boolean havePackage) {
    this.havePackage = havePackage;
  }

  public void setRideCardInfo(RideCardInfo rideCardInfo) {
    this.rideCardInfo = rideCardInfo;
  }
}
