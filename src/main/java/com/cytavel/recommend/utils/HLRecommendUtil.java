/*
 * Converts integer status codes into RecommendSpotStatus values through a chain of equality
 * checks.
 */
package com.cytavel.recommend.utils;

import com.cytavel.recommend.recommend.HLIVehicleGeocode.RecommendSpotStatus;

public class HLRecommendUtil {

    /**
     * Codes 2 and 5 both give LOAD_SUCCESS, and 3 and 11 both give LOAD_FAIL, so a status cannot
     * be turned back into one code.
     */
    public static RecommendSpotStatus toSpotStatus(int status) {

        if (status == 0) {
            return RecommendSpotStatus.STATUS_IDLE;
        } else if (status == 1) {
            return RecommendSpotStatus.STATUS_MAP_MOVING;
        } else if (status == 2) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS;
        } else if (status == 3) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL;
        } else if (status == 4) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOADING;
        } else if (status == 5) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOAD_SUCCESS;
        } else if (status == 6) {
            return RecommendSpotStatus.STATUS_ZOOMING;
        } else if (status == 7) {
            return RecommendSpotStatus.STATUS_ZOOMED;
        } else if (status == 8) {
            return RecommendSpotStatus.STATUS_RECOMMEND_REQUEST_SUCCESS;
        } else if (status == 9) {
            return RecommendSpotStatus.STATUS_RECOMMEND_REQUEST_FAIL;
        } else if (status == 10) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL_NO_PERMISSION;
        } else if (status == 11) {
            return RecommendSpotStatus.STATUS_RECOMMEND_LOAD_FAIL;
        }
        // Any code outside 0 to 11, such as -1 or 12, ends here and is treated like 0.
        return RecommendSpotStatus.STATUS_IDLE;
    }
}
