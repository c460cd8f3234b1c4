/*
 * Holds the account funds response that Jackson maps from JSON, ignoring unknown properties:
 * balances, deposit, account and certification status, free-deposit state, and many display texts
 * and flags. Every field is public or has a setter, so Jackson can fill each one. Most members are
 * plain accessors. The logic lies in isAccountFreeze, which reads accountStatus, and in three
 * predicates that compare inFreeDeptType with a TYPE_FREEDEPOSIT constant while surplusFreeDepDay
 * is positive. Properties missing from the response keep Java defaults: 0, false or null.
 */
package com.cytavel.userbundle.account.model.entity;

import com.cytavel.userbundle.business.ridecard.renewals.model.entity.RenewalInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FundsInfo implements Serializable {
    /**
     * Fixed at 2 and final, so it is a compile-time constant copied into any class that reads it.
     */
    public static final int DEPOSIT_VERSION_SECOND = 2;
    /**
     * Values compared with inFreeDeptType; the predicates below use 7, 8 and 4. These are static
     * but not final, so each predicate reads whatever value the field holds at the moment it is
     * called.
     */
    public static int TYPE_FREEDEPOSIT_NO = 0;
    public static int TYPE_FREEDEPOSIT_NORMAL = 1;
    public static int TYPE_FREEDEPOSIT_0_YUAN = 8;
    public static int TYPE_FREEDEPOSIT_MIDDLEOLD = 2;
    public static int TYPE_FREEDEPOSIT_STUDENT_NEW = 7;
    public static int TYPE_FREEDEPOSIT_UNDERGRADUATE = 5;
    public static int TYPE_FREEDEPOSIT_YOUNG = 3;
    public static int TYPE_FREEDEPOSIT_BUYCARD = 6;
    public static int TYPE_FREEDEPOSIT_ZMXY = 4;

    /**
     * The money amounts accountBalance and deposit are doubles, while redPacketBalance below is
     * held as a String, so any arithmetic on it needs a parse by the caller.
     */
    public double accountBalance;
    /**
     * Drives two checks: isAccountFreeze is true for -3 and -4, and the funds callback skips
     * clearing the last-deposit preference only for -1 and -2. A missing property leaves 0, which
     * counts as not frozen and does clear that preference.
     */
    public int accountStatus;
    public int bikeOccupyWarnType;
    public String bikeOccupyWarn;
    public int certStatus;
    public double deposit;
    public String redPacketBalance;
    /**
     * Must be above 0 for any free-deposit predicate to be true; inFreeDeptType then decides which
     * one matches.
     */
    public int surplusFreeDepDay;
    public int inFreeDeptType;
    public boolean freezeReturnFault;

    /**
     * Private fields from here on are filled by Jackson through their setters. Deprecated only
     * adds compiler warnings where a field is named directly, so those fields are still read from
     * JSON and exposed through accessors.
     */
    private List<Integer> showFreeApplyCarType;
    private double needDeposit;
    @Deprecated
    private String cardTitle;
    @Deprecated
    private String cardUrl;
    private int privilegeToastType;

    private boolean newUserByOrder;
    private String receiveCardText;
    private String receiveCardDays;
    private boolean freeDepositActivity;
    @Deprecated
    private int freeDepositDay;
    @Deprecated
    private int freeDepositGiftMoney;
    @Deprecated
    private boolean studentFreeDeposit;
    private int showFreeDeptCardType;
    @Deprecated
    private String freePurchaseCardFree;
    @Deprecated
    private int freePurchaseCardDay;
    private boolean aliPayAgreementOpen;
    @Deprecated
    private String olderFreeAward;

    @Deprecated
    private String olderFreeDays;
    @Deprecated
    private String motorcycleCouponsText;
    @Deprecated
    private String freshPowerCouponText;
    @Deprecated
    private String freshAwardCartText;
    @Deprecated
    private ArrayList<String> peakTimes;
    private List<Integer> inFreeApplyCarType;
    private String depositChoice;

    private boolean freeExpireInScope;

    @Deprecated
    private String olderFreeAge;
    private boolean signCity;
    @Deprecated
    private int monthCardRemainDays;
    @Deprecated
    private boolean canGetMonthCard;
    @Deprecated
    private int notifyCardDays;
    @Deprecated
    private String depositAwardCardText;
    private boolean showPurCardRemind;
    @Deprecated
    private int depositAwardFreeDay;
    @Deprecated
    private int monthCardFreeTime;
    /**
     * Java serialization of a FundsInfo also writes this list, and that only works if its
     * RenewalInfo elements are Serializable.
     */
    private ArrayList<RenewalInfo> freePurchaseCardPkgs;
    @Deprecated
    private boolean showPurchaseCard;
    /**
     * zmxyScore and zmxyFreeScore are only stored; no method of this class compares them with each
     * other or with anything else.
     */
    private int zmxyScore;
    private int zmxyFreeScore;

    public double getAccountBalance() {
        return this.accountBalance;
    }

    public int getAccountStatus() {
        return this.accountStatus;
    }

    public boolean isFreezeReturnFault() {
        return this.freezeReturnFault;
    }

    public String getBikeOccupyWarn() {
        return this.bikeOccupyWarn;
    }

    public int getBikeOccupyWarnType() {
        return this.bikeOccupyWarnType;
    }

    /**
     * Worked example: accountStatus -3 or -4 gives true; -1, -2, 0 or any other value gives false.
     * This test is separate from the callback's -1/-2 rule, so a frozen account still clears the
     * last-deposit preference.
     */
    public boolean isAccountFreeze() {
        return this.accountStatus == -3 || this.accountStatus == -4;
    }

    public int getCertStatus() {
        return this.certStatus;
    }

    public double getDeposit() {
        return this.deposit;
    }

    public double getNeedDeposit() {
        return this.needDeposit;
    }

    public boolean isStudentFreeDeposit() {
        return this.studentFreeDeposit;
    }

    public int getShowFreeDeptCardType() {
        return this.showFreeDeptCardType;
    }

    public String getRedPacketBalance() {
        return this.redPacketBalance;
    }

    public int getSurplusFreeDepDay() {
        return this.surplusFreeDepDay;
    }

    public int getInFreeDeptType() {
        return this.inFreeDeptType;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this object; null
     * when the property was absent. The other list getters behave the same way.
     */
    public List<Integer> getShowFreeApplyCarType() {
        return this.showFreeApplyCarType;
    }

    public List<Integer> getInFreeApplyCarType() {
        return this.inFreeApplyCarType;
    }

    public ArrayList<RenewalInfo> getFreePurchaseCardPkgs() {
        return this.freePurchaseCardPkgs;
    }

    public String getCardTitle() {
        return this.cardTitle;
    }

    public String getCardUrl() {
        return this.cardUrl;
    }

    public int getPrivilegeToastType() {
        return this.privilegeToastType;
    }

    public boolean isNewUserByOrder() {
        return this.newUserByOrder;
    }

    public String getReceiveCardText() {
        return this.receiveCardText;
    }

    public boolean isSignCity() {
        return this.signCity;
    }

    public String getReceiveCardDays() {
        return this.receiveCardDays;
    }

    public boolean isFreeDepositActivity() {
        return this.freeDepositActivity;
    }

    /**
     * The Deprecated mark sits on the fields only, so calling these accessors draws no compiler
     * warning.
     */
    public int getFreeDepositDay() {
        return this.freeDepositDay;
    }

    public int getFreeDepositGiftMoney() {
        return this.freeDepositGiftMoney;
    }

    public String getFreePurchaseCardFree() {
        return this.freePurchaseCardFree;
    }

    public int getFreePurchaseCardDay() {
        return this.freePurchaseCardDay;
    }

    public boolean isAliPayAgreementOpen() {
        return this.aliPayAgreementOpen;
    }

    public String getOlderFreeAge() {
        return this.olderFreeAge;
    }

    public String getOlderFreeAward() {
        return this.olderFreeAward;
    }

    public String getOlderFreeDays() {
        return this.olderFreeDays;
    }

    public String getMotorcycleCouponsText() {
        return this.motorcycleCouponsText;
    }

    public String getFreshPowerCouponText() {
        return this.freshPowerCouponText;
    }

    public String getFreshAwardCartText() {
        return this.freshAwardCartText;
    }

    public ArrayList<String> getPeakTimes() {
        return this.peakTimes;
    }

    public String getDepositChoice() {
        return this.depositChoice;
    }

    /**
     * True only when inFreeDeptType equals TYPE_FREEDEPOSIT_STUDENT_NEW (7) and free days remain.
     * Type 7 with 3 days gives true; type 7 with 0 days, or type 8 with 3 days, gives false.
     */
    public boolean isNewStudentFreeDeposit() {
        return this.inFreeDeptType == TYPE_FREEDEPOSIT_STUDENT_NEW && this.surplusFreeDepDay > 0;
    }

    /**
     * Same shape with TYPE_FREEDEPOSIT_0_YUAN (8); a negative surplusFreeDepDay also yields false.
     */
    public boolean isWithoutPayFreeDeposit() {
        return this.inFreeDeptType == TYPE_FREEDEPOSIT_0_YUAN && this.surplusFreeDepDay > 0;
    }

    /**
     * Same shape with TYPE_FREEDEPOSIT_ZMXY (4). inFreeDeptType holds one value, so while the
     * three constants stay distinct, at most one of these predicates is true at a time.
     */
    public boolean isZMXYAvailable() {
        return this.inFreeDeptType == TYPE_FREEDEPOSIT_ZMXY && this.surplusFreeDepDay > 0;
    }

    public boolean isFreeExpireInScope() {
        return this.freeExpireInScope;
    }

    public int getMonthCardRemainDays() {
        return this.monthCardRemainDays;
    }

    public String getDepositAwardCardText() {
        return this.depositAwardCardText;
    }

    public boolean isShowPurCardRemind() {
        return this.showPurCardRemind;
    }

    public int getMonthCardFreeTime() {
        return this.monthCardFreeTime;
    }

    public boolean isShowPurchaseCard() {
        return this.showPurchaseCard;
    }

    public boolean isCanGetMonthCard() {
        return this.canGetMonthCard;
    }

    public int getNotifyCardDays() {
        return this.notifyCardDays;
    }

    public int getZmxyScore() {
        return this.zmxyScore;
    }

    public int getZmxyFreeScore() {
        return this.zmxyFreeScore;
    }

    public int getDepositAwardFreeDay() {
        return this.depositAwardFreeDay;
    }

    /**
     * Setters store the value as given, with no range or null checks.
     */
    public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
    }

    /**
     * isAccountFreeze reads this field on every call, so a new status takes effect at once.
     */
    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setFreezeReturnFault(boolean freezeReturnFault) {
        this.freezeReturnFault = freezeReturnFault;
    }

    public void setBikeOccupyWarn(String bikeOccupyWarn) {
        this.bikeOccupyWarn = bikeOccupyWarn;
    }

    public void setBikeOccupyWarnType(int bikeOccupyWarnType) {
        this.bikeOccupyWarnType = bikeOccupyWarnType;
    }

    public void setCertStatus(int certStatus) {
        this.certStatus = certStatus;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setNeedDeposit(double needDeposit) {
        this.needDeposit = needDeposit;
    }

    public void setStudentFreeDeposit(boolean studentFreeDeposit) {
        this.studentFreeDeposit = studentFreeDeposit;
    }

    public void setShowFreeDeptCardType(int showFreeDeptCardType) {
        this.showFreeDeptCardType = showFreeDeptCardType;
    }

    public void setRedPacketBalance(String redPacketBalance) {
        this.redPacketBalance = redPacketBalance;
    }

    /**
     * Setting 0 here turns all three free-deposit predicates false, whatever inFreeDeptType holds.
     */
    public void setSurplusFreeDepDay(int surplusFreeDepDay) {
        this.surplusFreeDepDay = surplusFreeDepDay;
    }

    public void setInFreeDeptType(int inFreeDeptType) {
        this.inFreeDeptType = inFreeDeptType;
    }

    public void setShowFreeApplyCarType(List<Integer> showFreeApplyCarType) {
        this.showFreeApplyCarType = showFreeApplyCarType;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object.
     */
    public void setInFreeApplyCarType(List<Integer> inFreeApplyCarType) {
        this.inFreeApplyCarType = inFreeApplyCarType;
    }

    public void setFreePurchaseCardPkgs(ArrayList<RenewalInfo> freePurchaseCardPkgs) {
        this.freePurchaseCardPkgs = freePurchaseCardPkgs;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public void setPrivilegeToastType(int privilegeToastType) {
        this.privilegeToastType = privilegeToastType;
    }

    public void setNewUserByOrder(boolean newUserByOrder) {
        this.newUserByOrder = newUserByOrder;
    }

    public void setReceiveCardText(String receiveCardText) {
        this.receiveCardText = receiveCardText;
    }

    public void setSignCity(boolean signCity) {
        this.signCity = signCity;
    }

    public void setReceiveCardDays(String receiveCardDays) {
        this.receiveCardDays = receiveCardDays;
    }

    public void setFreeDepositActivity(boolean freeDepositActivity) {
        this.freeDepositActivity = freeDepositActivity;
    }

    public void setFreeDepositDay(int freeDepositDay) {
        this.freeDepositDay = freeDepositDay;
    }

    public void setFreeDepositGiftMoney(int freeDepositGiftMoney) {
        this.freeDepositGiftMoney = freeDepositGiftMoney;
    }

    public void setFreePurchaseCardFree(String freePurchaseCardFree) {
        this.freePurchaseCardFree = freePurchaseCardFree;
    }

    public void setAliPayAgreementOpen(boolean aliPayAgreementOpen) {
        this.aliPayAgreementOpen = aliPayAgreementOpen;
    }

    public void setOlderFreeAge(String olderFreeAge) {
        this.olderFreeAge = olderFreeAge;
    }

    public void setOlderFreeAward(String olderFreeAward) {
        this.olderFreeAward = olderFreeAward;
    }

    public void setOlderFreeDays(String olderFreeDays) {
        this.olderFreeDays = olderFreeDays;
    }

    public void setMotorcycleCouponsText(String motorcycleCouponsText) {
        this.motorcycleCouponsText = motorcycleCouponsText;
    }

    public void setFreshPowerCouponText(String freshPowerCouponText) {
        this.freshPowerCouponText = freshPowerCouponText;
    }

    public void setFreshAwardCartText(String freshAwardCartText) {
        this.freshAwardCartText = freshAwardCartText;
    }

    public void setPeakTimes(ArrayList<String> peakTimes) {
        this.peakTimes = peakTimes;
    }

    public void setDepositChoice(String depositChoice) {
        this.depositChoice = depositChoice;
    }

    public void setFreeExpireInScope(boolean freeExpireInScope) {
        this.freeExpireInScope = freeExpireInScope;
    }

    public void setMonthCardRemainDays(int monthCardRemainDays) {
        this.monthCardRemainDays = monthCardRemainDays;
    }

    public void setCanGetMonthCard(boolean canGetMonthCard) {
        this.canGetMonthCard = canGetMonthCard;
    }

    public void setNotifyCardDays(int notifyCardDays) {
        this.notifyCardDays = notifyCardDays;
    }

    public void setDepositAwardCardText(String depositAwardCardText) {
        this.depositAwardCardText = depositAwardCardText;
    }

    public void setShowPurCardRemind(boolean showPurCardRemind) {
        this.showPurCardRemind = showPurCardRemind;
    }

    public void setMonthCardFreeTime(int monthCardFreeTime) {
        this.monthCardFreeTime = monthCardFreeTime;
    }

    public void setShowPurchaseCard(boolean showPurchaseCard) {
        this.showPurchaseCard = showPurchaseCard;
    }

    public void setFreePurchaseCardDay(int freePurchaseCardDay) {
        this.freePurchaseCardDay = freePurchaseCardDay;
    }

    public void setZmxyScore(int zmxyScore) {
        this.zmxyScore = zmxyScore;
    }

    public void setZmxyFreeScore(int zmxyFreeScore) {
        this.zmxyFreeScore = zmxyFreeScore;
    }

    /**
     * Like the other setters for deprecated fields, this still writes the field, so the value is
     * returned by getDepositAwardFreeDay.
     */
    public void setDepositAwardFreeDay(int depositAwardFreeDay) {
        this.depositAwardFreeDay = depositAwardFreeDay;
    }

}
