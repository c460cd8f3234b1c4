/*
 * Holds the profile data returned by the mine-info request. @Data generates accessors only for the
 * instance fields, and the static constants give the meanings of the sex and vipStatus codes.
 */
package com.cytavel.user.service.services.account.mineInfo.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class MineInfoRemote {

    // 账户状态
    private int accountStatus;

    // 账户类型
    private int accountType;

    // 认证状态
    private int certStatus;

    /**
     * Starts at -1 rather than 0, so an object that is never given this value keeps -1, which
     * stays distinct from a real status of 0.
     */
    private int studentCertStatus = -1;
    private String stuCertFailedReason;

    private String cityName;
    private String mobilePhone; // 手机号
    public static final int SEX_MAN = 0;
    public static final int SEX_WOMAN = 1;
    public static final int SEX_UNKNOW = -1;
    private int sex;  // 性别(0,男,1,女,-1,未知)
    private BigDecimal sumCal;
    private BigDecimal sumCarbon;
    private int sumCreditScore;
    private BigDecimal sumRideDistance; // 总里程
    private int sumRideNumber; // 累计骑行次数
    private int sumRideTime; // 总骑行时长
    private String headPortrait; // 头像
    private String realName; // 真实姓名
    private long createDate;

    public static final int STATUS_VIP_DEFAULT = 0; // 会员默认状态
    public static final int STATUS_VIP_EXPIRE = 1; // 会员已过期
    public static final int STATUS_VIP_IN = 2; // 会员有效期内

    // 会员状态
    private int vipStatus;

    // 会员到期时间
    private long vipExpireDate;

    // 用户昵称
    private String nickName;


}
