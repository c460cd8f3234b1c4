package com.cytavel.userbundle.business.ridecard.myridecard.model.entity;

import java.util.ArrayList;

/**
 * 次数卡列表
 */
@SuppressWarnings("unused")
public class MyTimesCardInfoList extends ArrayList<MyTimesCardInfo> {
}
