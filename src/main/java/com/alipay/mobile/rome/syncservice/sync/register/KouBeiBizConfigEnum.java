/*
 * Defines a table of business channels, each with a hyphenated name, an index, four flags and a
 * user-or-device dimension. init turns the table into Biz records in two caller-owned maps. Each
 * constant, in declaration order, yields one new Biz, which is put into the map keyed by name and
 * the map keyed by index. Both maps therefore point at the same object for a given channel.
 * Existing entries under other keys are left untouched.
 */
package com.alipay.mobile.rome.syncservice.sync.register;

import java.util.Map;

/**
 * 口碑业务配置
 */
public enum KouBeiBizConfigEnum {
     /**
      * Row layout is (name, index, isUpBiz, isMultiple, isPersist, isBucket, dimension). Index 19
      * is skipped, and 15, 16 and 22 are declared after 30. No name or index repeats, so each row
      * lands in both maps without overwriting another row.
      */
     wealth_msg_jn( "wealth-msg-jn",         1, false, false, true,  false, BizDimeEnum.USER)
    ,notification_mycf( "notification-mycf",    2, false, false, true,  false, BizDimeEnum.USER)
    ,stocklist_mycf( "stocklist-mycf",        3, false, true,  true,  false, BizDimeEnum.USER)
    ,Gnotification_mycf( "Gnotification-mycf",  4, false, false, true,  false, BizDimeEnum.USER)
    ,devicelock_mycf( "devicelock-mycf",       5, false, false, true,  false, BizDimeEnum.DEVICE)
    ,CDP_USER_MYCF( "CDP-USER-MYCF",        6, false, false, true,  false, BizDimeEnum.USER)
    ,CDP_GLOBAL_MYCF( "CDP-GLOBAL-MYCF",      7, false, true,  true,  false, BizDimeEnum.DEVICE)
    ,Gconfig_mycf( "Gconfig-mycf",         8, false, true,  true,  false, BizDimeEnum.DEVICE)
    ,MULTINOTE_MYCF( "MULTINOTE-MYCF",       9, false, false, true,  false, BizDimeEnum.USER)
    ,ANGEL_RESMGR_MYCF( "ANGEL-RESMGR-MYCF",   10, false, false, true,  false, BizDimeEnum.USER)
    ,WH_NORMAL( "WH-NORMAL",            11, false, true,  true,  false, BizDimeEnum.DEVICE)
    ,SECUCNS_GLOBAL( "SECUCNS-GLOBAL",       12, false, true,  true,  false, BizDimeEnum.DEVICE)
    ,FACEPAY_ORDER_MYCF( "FACEPAY-ORDER-MYCF",  13, false, false, false, false, BizDimeEnum.USER)
    ,info_mycf( "info-mycf",            14, false, true,  true,  false, BizDimeEnum.USER)
    ,chat_jn("chat-jn",                17, false, true,  true,  false, BizDimeEnum.USER)
    ,public_follow_jn("public-follow-jn",  18, false, true,  true,  false, BizDimeEnum.USER)
    ,UCHAT_M_J("UCHAT-M-J",               20, false, true,  true,  false, BizDimeEnum.USER)
    ,UCHAT_G_J("UCHAT-G-J",               21, false, false, true,  false, BizDimeEnum.USER)
    ,ARTVC_DN_JN("ARTVC-DN-JN",           23, false, false, true,  false, BizDimeEnum.USER)
    ,WH_RT_QUOTATION("WH-RT-QUOTATION",     24, false, false,  false,  false, BizDimeEnum.DEVICE)  //行情
    ,message_mycf("message-mycf",         25, false, false, true,  false, BizDimeEnum.USER)
    ,config_mycf( "config-mycf",        26, false, false, true,  false, BizDimeEnum.USER)
    ,NEBULA_AF_G( "NEBULA-AF-G",         27, false, false, true,  false, BizDimeEnum.DEVICE)
    ,NEBULA_AF_U( "NEBULA-AF-U",         28, false, false, true,  false, BizDimeEnum.USER)
    ,CONFIGSDK_USER("CONFIGSDK-USER",           29,false, true,true, false, BizDimeEnum.USER)
    ,CONFIGSDK_NOTIFY("CONFIGSDK-NOTIFY",         30, false, true,  true,  false, BizDimeEnum.DEVICE)
    ,UP_WH_NORMAL_MYCF("UP-WH-NORMAL-MYCF",     15, true,  false, false,  false, BizDimeEnum.USER)
    ,UP_ANGEL_RESMGR_MYCF("UP-ANGEL-RESMGR-MYCF", 16, true,  false, false,  false, BizDimeEnum.USER)
    ,UP_WEALTH_UPGRADE_MYCF("UP-WEALTH-UPGRADE-MYCF", 22, true,  false, false,  false, BizDimeEnum.DEVICE)
    ,UMB( "UMB",                            31, false, true,  true,  true,  BizDimeEnum.USER)
    ,USB( "USB",                            32, false, false, true,  true,  BizDimeEnum.USER)
    ,DSB( "DSB",                            33, false, false, true,  true,  BizDimeEnum.DEVICE)
    ,GUB( "GUB",                            34, false, true,  true,  true,  BizDimeEnum.USER)
    ,GDB( "GDB",                            35, false, true,  true,  true,  BizDimeEnum.DEVICE)
    ,HSB( "HSB",                            36, false, false, true,  true,  BizDimeEnum.USER)
    ,HMB( "HMB",                            37, false, true,  true,  true,  BizDimeEnum.USER)
    ,HGDB( "HGDB",                           38, false, true,  true,  true,  BizDimeEnum.DEVICE);


    final private String  bizName;
    /**
     * This index must be unique across rows, because bizIndexCache keeps only the last row put
     * under a given index.
     */
    final private int     bizIndex;
    /**
     * Set only on the three rows indexed 15, 16 and 22.
     */
    final private boolean isUpBiz;
    final private boolean isMultiple;
    /**
     * Cleared on the rows indexed 13, 24, 15, 16 and 22, and set on all others.
     */
    final private boolean isPersist;
    /**
     * Set only on the rows indexed 31 to 38.
     */
    final private boolean isBucket;
    final private BizDimeEnum bizDime;

    private KouBeiBizConfigEnum(String bizName, int bizIndex, boolean isUpBiz, boolean isMultiple, boolean isPersist, boolean isBucket, BizDimeEnum bizDime){
        this.bizName = bizName;
        this.bizIndex= bizIndex;
        this.isUpBiz = isUpBiz;
        this.isMultiple = isMultiple;
        this.isPersist = isPersist;
        this.isBucket = isBucket;
        this.bizDime = bizDime;
    }


    /**
     * The static synchronized modifier serializes calls to this method only, not other access to
     * the maps. A repeated call replaces each entry with a newly built Biz.
     */
    public synchronized static void init(Map<String, Biz> bizNameCache,Map<Integer, Biz> bizIndexCache){

        for (KouBeiBizConfigEnum bizEnum : KouBeiBizConfigEnum.values()) {
            Biz bizInfo = new Biz();
            bizInfo.bizName = bizEnum.bizName;
            bizInfo.bizIndex= bizEnum.bizIndex;
            bizInfo.isPersist = bizEnum.isPersist;
            bizInfo.isMultiple = bizEnum.isMultiple;
            bizInfo.isBucket = bizEnum.isBucket;
            bizInfo.isUpBiz = bizEnum.isUpBiz;
            // DEVICE maps to DEVICE, and anything else, including NULL, maps to USER. For example,
            // DSB (index 33) becomes DEVICE and USB (index 32) becomes USER.
            bizInfo.bizDime = bizEnum.bizDime==BizDimeEnum.DEVICE?Biz.BizDimeEnum.DEVICE:Biz.BizDimeEnum.USER;

            // One Biz instance is shared by both maps, so edits through either map are visible in
            // the other.
            bizNameCache.put(bizEnum.bizName, bizInfo);
            bizIndexCache.put(bizEnum.bizIndex, bizInfo);
        }
    }

    /**
     * No row uses NULL, and init treats it as USER.
     */
    public static enum BizDimeEnum{
        USER,DEVICE,NULL
    }

}
