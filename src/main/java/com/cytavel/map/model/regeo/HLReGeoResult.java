package com.cytavel.map.model.regeo;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a reverse-geocode query: error code 0 with the address and the areas of interest
 * the position lies in, or the error of the lookup and no address.
 */
public class HLReGeoResult {
    private final ErrorInfo errorInfo;
    private final HLReGeoAddress reGeoAddress;
    private final List<AoiItem> aoiItems = new ArrayList<>();

    public HLReGeoResult(ErrorInfo errorInfo, HLReGeoAddress reGeoAddress) {
        this.errorInfo = errorInfo;
        this.reGeoAddress = reGeoAddress;
    }

    public ErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public HLReGeoAddress getReGeoAddress() {
        return reGeoAddress;
    }

    public List<AoiItem> getAoiItems() {
        return aoiItems;
    }

    public static class ErrorInfo {
        private final int errorCode;
        private final String errorMsg;

        public ErrorInfo(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }

    public static class AoiItem {
        private final String aoiId;
        private final String aoiName;

        public AoiItem(String aoiId, String aoiName) {
            this.aoiId = aoiId;
            this.aoiName = aoiName;
        }

        public String getAoiId() {
            return aoiId;
        }

        public String getAoiName() {
            return aoiName;
        }
    }
}
