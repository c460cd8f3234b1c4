/*
 * Static checks on a BaseApiResponse: success means a non-null response with code 0 and, unless
 * isDataCheck is false, non-null data; code 103 is what isLoginExpired reports as expired login.
 */
package com.cytavel.corebundle.utils;

import com.talrelia.cknetworking.api.BaseApiResponse;

/**
 * @desc: ApiChecker 接口数据是否为成功判断
 */

public class ApiChecker {

    public static boolean isSuccess(BaseApiResponse response) {
        return isSuccess(response, true);
    }

    public static boolean isSuccess(BaseApiResponse response, boolean isDataCheck) {
        return response != null
                && response.getCode() == 0
                && (!isDataCheck || response.getData() != null);
    }

    public static boolean isLoginExpired(BaseApiResponse response) {
        return response != null && response.getCode() == 103;
    }

}
