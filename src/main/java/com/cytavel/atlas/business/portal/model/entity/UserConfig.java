/*
 * Holds per-user configuration deserialized with Jackson 1.x. Most sections are opaque Model
 * objects; the rest are a few flags and small nested types, all exposed through plain getters and
 * setters. Unknown JSON properties are ignored at every level, so extra server fields do not break
 * parsing.
 */
package com.cytavel.atlas.business.portal.model.entity;

import com.cytavel.bundlelibrary.model.Model;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserConfig {

    /**
     * Deprecated, but Jackson still fills it when present and it remains reachable through
     * getCityInfo and setCityInfo.
     */
    @Deprecated
    private Model cityInfo;
    private Model lbsInfo;
    private Model evLbsInfo;
    private Model evOpenLockPosInfo;
    private Model shareInfo;
    private Model bonusRewardFactor;
    private BottomMenu bottomMenu;
    private Model voiceFileInfo;
    /**
     * Null, not an empty list, when the JSON has no testInfo array.
     */
    private ArrayList<TestInfo> testInfo;

    private MarkInfo markInfo;

    /**
     * Primitive flags default to false when the JSON omits them.
     */
    private boolean payOptionHide;

    private boolean collectCardStatus;

    /**
     * The nested type carries its own ignoreUnknown, so extra keys inside markInfo do not fail
     * parsing either.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MarkInfo{
        private String cashierMarking;
    }

    public boolean isPayOptionHide() {
        return payOptionHide;
    }

    public void setPayOptionHide(boolean payOptionHide) {
        this.payOptionHide = payOptionHide;
    }

    public MarkInfo getMarkInfo() {
        return markInfo;
    }

    public void setMarkInfo(MarkInfo markInfo) {
        this.markInfo = markInfo;
    }

    public boolean isCollectCardStatus() {
        return collectCardStatus;
    }

    public void setCollectCardStatus(boolean collectCardStatus) {
        this.collectCardStatus = collectCardStatus;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class BottomMenu {

        private boolean needShowQRCodeFault;
    }

    /**
     * The constants name the ids share and vip and the enable values 1 and 0 that testId and
     * enable can hold.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TestInfo {

        public static final String FUNCTION_TEST_SHARE = "share";
        public static final int FUNCTION_ENABLE_TRUE = 1;

        public static final String FUNCTION_TEST_MEMBER = "vip";
        public static final int FUNCTION_ENABLE_FALSE = 0;

        private String testId;
        private int enable;

    }

    /**
     * Getters return the stored references as they are; no defaults are substituted when a section
     * is missing from the JSON.
     */
    public Model getBonusRewardFactor() {
        return bonusRewardFactor;
    }

    public BottomMenu getBottomMenu() {
        return bottomMenu;
    }

    public Model getCityInfo() {
        return cityInfo;
    }

    public Model getEvLbsInfo() {
        return evLbsInfo;
    }

    public Model getEvOpenLockPosInfo() {
        return evOpenLockPosInfo;
    }

    public Model getLbsInfo() {
        return lbsInfo;
    }

    public Model getShareInfo() {
        return shareInfo;
    }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this config.
     */
    public ArrayList<TestInfo> getTestInfo() {
        return testInfo;
    }

    public Model getVoiceFileInfo() {
        return voiceFileInfo;
    }

    public void setBonusRewardFactor(Model bonusRewardFactor) {
        this.bonusRewardFactor = bonusRewardFactor;
    }

    public void setBottomMenu(BottomMenu bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setCityInfo(Model cityInfo) {
        this.cityInfo = cityInfo;
    }

    public void setEvLbsInfo(Model evLbsInfo) {
        this.evLbsInfo = evLbsInfo;
    }

    public void setEvOpenLockPosInfo(Model evOpenLockPosInfo) {
        this.evOpenLockPosInfo = evOpenLockPosInfo;
    }

    public void setLbsInfo(Model lbsInfo) {
        this.lbsInfo = lbsInfo;
    }

    public void setShareInfo(Model shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setTestInfo(ArrayList<TestInfo> testInfo) {
        this.testInfo = testInfo;
    }

    public void setVoiceFileInfo(Model voiceFileInfo) {
        this.voiceFileInfo = voiceFileInfo;
    }
}
