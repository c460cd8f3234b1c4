/*
 * Static helpers that read an account's warning and toast type codes and turn them into yes/no
 * decisions for the UI.
 */
package com.cytavel.platform.accountinfo.utils;

import android.content.Context;

import com.cytavel.platform.accountinfo.config.AccountGlobalConfig;
import com.cytavel.platform.accountinfo.useraccount.model.UserAccountInfo;
import com.cytavel.publicbundle.utils.TipUtils;

public class AccountInfoUtils {

    /**
     * 判断用户是否应该展示车辆被占用警告
     *
     * @param context     context
     * @param userAccount userAccount
     * @return 展示状态
     */
    public static boolean shouldShowBikeOccupyWarn(Context context, UserAccountInfo userAccount) {
        // Type 1 is rate-limited by TipUtils with two stored keys and the arguments 1, 3 and
        // Integer.MAX_VALUE. Types 2 and 3 always show, and any other value never does.
        // userAccount must not be null here.
        int type = userAccount.getBikeOccupyWarnType();
        if (type == 1) {
            return TipUtils.canShowTipInPeriod(context, "sela_occupy_warn_count", "sela_occupy_warn_date", 1, 3, Integer.MAX_VALUE);
        } else {
            return type == 2 || type == 3;
        }
    }

    /**
     * 车辆被占用提醒是否有效
     */
    public static boolean isBikeOccupyWarnActive(UserAccountInfo userAccount) {
        // A null account counts as inactive instead of throwing.
        if (userAccount == null) {
            return false;
        }

        int type = userAccount.getBikeOccupyWarnType();
        // Type 1 is not active here, although shouldShowBikeOccupyWarn may still show it.
        return type == 2 || type == 3;
    }

    /**
     * 车辆特权的弹窗是否是第一种类型
     */
    public static boolean isFirstPrivilegeToastType(UserAccountInfo account){
        // The account must be non-null.
        return account.getPrivilegeToastType()== AccountGlobalConfig.PRIVILEGE_TOAST_TYPE_FIRST;
    }

    /**
     * 车辆特权的弹窗是否是第二种类型
     */
    public static boolean isSecondPrivilegeToastType(UserAccountInfo account){
        return account.getPrivilegeToastType()== AccountGlobalConfig.PRIVILEGE_TOAST_TYPE_SECOND;
    }
}
