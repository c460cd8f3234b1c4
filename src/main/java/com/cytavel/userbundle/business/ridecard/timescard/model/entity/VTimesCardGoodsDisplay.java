package com.cytavel.userbundle.business.ridecard.timescard.model.entity;

/**
 * 用于展示时间卡产品
 */
public class VTimesCardGoodsDisplay extends VTimesCardGoods {
}
