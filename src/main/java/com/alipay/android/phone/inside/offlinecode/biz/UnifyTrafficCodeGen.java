/*
 * Decides how a transit QR code is produced for a card and whether its cached card data must be
 * refreshed. generateCode returns the server-supplied qrcode in online mode. Otherwise it picks a
 * code protocol from the script flag and certType, increments and saves the generate counter, then
 * passes the offline data and private key to that protocol. isNeedUpdateCardData combines the
 * refresh conditions. The two isReach methods compare per-card generate counters against
 * configured limits within a 12-hour window, and reset the counters once the window has passed.
 * The class keeps no fields: the counters and check times live in the passed CardData.
 */
package com.alipay.android.phone.inside.offlinecode.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.offlinecode.gen.AlipayCodeProtocolV1;
import com.alipay.android.phone.inside.offlinecode.gen.AlipayCodeProtocolV2;
import com.alipay.android.phone.inside.offlinecode.gen.ICodeProtocol;
import com.alipay.android.phone.inside.offlinecode.gen.TransportDepCodeProtocol;
import com.alipay.android.phone.inside.offlinecode.gen.UnifyScriptGenCodeProtocol;
import com.alipay.android.phone.inside.offlinecode.gen.YctCodeProtocol;
import com.alipay.android.phone.inside.offlinecode.model.BehaviorRecord;
import com.alipay.android.phone.inside.offlinecode.model.CardData;
import com.alipay.android.phone.inside.offlinecode.model.UnifyCardData;
import com.alipay.android.phone.inside.offlinecode.model.UnknownProtocolException;
import com.alipay.android.phone.inside.offlinecode.rpc.response.base.OfflineDataInfo;
import com.alipay.android.phone.inside.offlinecode.storage.UnifyCardDataStorage;

public class UnifyTrafficCodeGen {

    private boolean isAlipayProtocolV1(OfflineDataInfo offlineData) {
        return TextUtils.equals("ALIPAY_OFFLINE_CERT_V1", offlineData.certType);
    }

    private boolean isAlipayProtocolV2(OfflineDataInfo offlineData) {
        return TextUtils.equals("ALIPAY_OFFLINE_CERT_V2", offlineData.certType);
    }

    /**
     * Reports expiry once 12 hours (43,200,000 ms) have passed since checkMgTime. When no time is
     * recorded (zero or negative), the start is taken as now, so the result is false. For example,
     * checkMgTime = 1,000,000 expires when now reaches 44,200,000.
     */
    private boolean isMgCheckTimeExpire(CardData cardData) {
        BehaviorRecord behaviorRecord = cardData.getBehaviorRecord();
        // no check time recorded yet: count from now
        long mgCheckTime = cardData.getBehaviorRecord().checkMgTime <= 0 ? System.currentTimeMillis() : behaviorRecord.checkMgTime;
        return System.currentTimeMillis() >= mgCheckTime + 12L * 3600 * 1000;
    }

    /**
     * getExpireTime is treated as seconds, so current millis are divided by 1000 before comparing.
     * The check is strict: in the very second equal to the limit the data still counts as valid.
     */
    private boolean isOfflineDataExpire(CardData cardData) {
        long offDataLimitSec = cardData.getExpireTime();
        if (System.currentTimeMillis() / 1000L > offDataLimitSec) {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficOfflineDataExpire");
            return true;
        }
        return false;
    }

    /**
     * Applies the same 12-hour rule as the mg check to checkOgTime, including treating an unset
     * time as starting now.
     */
    private boolean isOgCheckTimeExpire(CardData cardData) {
        BehaviorRecord behaviorRecord = cardData.getBehaviorRecord();
        long ogCheckTime = cardData.getBehaviorRecord().checkOgTime <= 0 ? System.currentTimeMillis() : behaviorRecord.checkOgTime;
        return System.currentTimeMillis() >= ogCheckTime + 12L * 3600 * 1000;
    }


    private boolean isOnlineMode(OfflineDataInfo offlineData) {
        boolean r = TextUtils.equals("ONLINE", offlineData.authMode);
        if (r) {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficOnlineMode");
        }
        return r;
    }

    private boolean isTransportProtocol(OfflineDataInfo offlineData) {
        return TextUtils.equals("MOT_OFFLINE_CERT_DOUBLE_SM2", offlineData.certType) ||
                TextUtils.equals("MOT_OFFLINE_CERT_TRIPLE_SM2", offlineData.certType);
    }

    private boolean isUseScript(OfflineDataInfo offlineData) {
        return offlineData.useScript;
    }

    private boolean isYctCardType(String cardType) {
        return TextUtils.equals("Y1440100", cardType);
    }

    /**
     * A null offlineData gives false rather than throwing.
     */
    private boolean isYctProtocolV1(OfflineDataInfo offlineData) {
        if (offlineData == null) {
            return false;
        }

        return TextUtils.equals("YCT_OFFLINE_CERT_V1", offlineData.certType);
    }

    /**
     * True for a card of the Y1440100 type whose offline data is not under YCT_OFFLINE_CERT_V1. In
     * that case the cached data belongs to another protocol and must be replaced.
     */
    private boolean needClearYctCache(CardData cardData) {
        if (cardData != null && isYctCardType(cardData.getCardType()) && !isYctProtocolV1(cardData.getOfflineData())) {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficNeedClearYctCache")
                    .addParam(cardData.getCardType())
                    .addParam2(cardData.getOfflineData().certType);
            return true;
        }
        return false;
    }

    /**
     * An unknown protocol throws UnknownProtocolException before the counter is incremented or
     * saved, so such attempts are not counted. Online mode also returns before any counting or
     * saving.
     */
    public String generateCode(Context context, UnifyCardData unifyCardData) throws Exception {
        OfflineDataInfo offlineData = unifyCardData.getOfflineData();

        if (isOnlineMode(offlineData)) {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficGenMode").addParam("online");
            return offlineData.qrcode;
        }
        LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficGenMode").addParam("offline");

        LoggerFactory.getTraceLogger().info("unfiytraffic", "generateCode, cardType=" + unifyCardData.getCardType() + ", certType=" + offlineData.certType);

        ICodeProtocol codeProtocol;
        String behaviorName = "UnifyTrafficGenCodeLocal";
        // Branch order matters: useScript wins over any certType. For example, a script-flagged
        // card with ALIPAY_OFFLINE_CERT_V1 still goes to the script protocol.
        if (isUseScript(offlineData)) {
            codeProtocol = new UnifyScriptGenCodeProtocol(unifyCardData.userInst, unifyCardData.userId, offlineData);
            behaviorName = "UnifyTrafficGenCodeScript";
        } else if (isAlipayProtocolV1(offlineData)) {
            codeProtocol = new AlipayCodeProtocolV1();
        } else if (isAlipayProtocolV2(offlineData)) {
            codeProtocol = new AlipayCodeProtocolV2();
        } else if (isYctProtocolV1(offlineData)) {
            codeProtocol = new YctCodeProtocol();
        } else if (isTransportProtocol(offlineData)) {
            codeProtocol = new TransportDepCodeProtocol();
        } else {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficGenCodeUnknownProtocol")
                    .addParam(unifyCardData.getCardType())
                    .addParam2(offlineData.certType);
            throw new UnknownProtocolException();
        }

        String aeData = offlineData.offlineData;
        String cryptoKey = offlineData.privateKey;

        // generate times increment by 1
        unifyCardData.incGenerateTimes();
        // The incremented counter is saved before generation, so the attempt is recorded even if
        // codeProtocol.generateCode then throws.
        UnifyCardDataStorage.getInstance().saveCardData(context, unifyCardData);
        LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, behaviorName)
                .addParam(unifyCardData.getCardType()).addParam2(offlineData.certType).addParam4("mg:" + unifyCardData.getBehaviorRecord().generateMgTimes + "|og:" + unifyCardData.getBehaviorRecord().generateOgTimes);

        return codeProtocol.generateCode(aeData, cryptoKey);
    }


    /**
     * Any single condition asks for a refresh. The || chain stops at the first true result, so a
     * null dataInfo returns before isOnlineMode or needClearYctCache dereference it.
     */
    public boolean isNeedUpdateCardData(CardData cardData) {
        OfflineDataInfo dataInfo = cardData.getOfflineData();

        if (dataInfo == null) {
            LoggerFactory.getBehaviorLogger().event("unifytraffic", BehaviorType.EVENT, "UnifyTrafficOfflineDataEmpty");
        }

        return dataInfo == null || isOfflineDataExpire(cardData) || isOnlineMode(dataInfo) || needClearYctCache(cardData);
    }

    /**
     * When the 12-hour window has lapsed, the mg counts are reset and false is returned without
     * consulting the limit. Otherwise, a QR_MG_TIM limit of zero or less means no limit. For
     * example, a limit of 5 with 5 codes generated returns true.
     */
    public boolean isReachQrcodeMgTime(CardData cardData) {
        boolean needReset = isMgCheckTimeExpire(cardData);
        if (needReset) {
            cardData.resetMgTimes();
        } else {
            int maxMgTime = cardData.getCardConfig("QR_MG_TIM");
            int realMgTime = cardData.getBehaviorRecord().generateMgTimes;
            return maxMgTime > 0 && realMgTime >= maxMgTime;
        }
        return false;
    }

    /**
     * Mirrors isReachQrcodeMgTime, using QR_OG_TIM and the og counter and check time.
     */
    public boolean isReachQrcodeOgTimes(CardData cardData) {
        boolean needReset = isOgCheckTimeExpire(cardData);
        if (needReset) {
            cardData.resetOgTimes();
        } else {
            int maxOgTime = cardData.getCardConfig("QR_OG_TIM");
            int realOgTime = cardData.getBehaviorRecord().generateOgTimes;
            return maxOgTime > 0 && realOgTime >= maxOgTime;
        }
        return false;
    }
}
