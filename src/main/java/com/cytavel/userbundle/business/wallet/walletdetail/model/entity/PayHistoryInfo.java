/*
 * Wraps one page of transaction history. orderCount is the total that the presenter compares
 * against its accumulated list size to stop paging, and orderInfo holds this page's entries.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.model.entity;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayHistoryInfo {
  private int orderCount;
  private ArrayList<PayDetailInfo> orderInfo;

  public int getOrderCount()
  {
    return this.orderCount;
  }

  public ArrayList<PayDetailInfo> getOrderInfo()
  {
    return this.orderInfo;
  }


  public void setOrderCount(int paramInt)
  {
    this.orderCount = paramInt;
  }

  public void setOrderInfo(ArrayList<PayDetailInfo> paramArrayList)
  {
    this.orderInfo = paramArrayList;
  }
}
