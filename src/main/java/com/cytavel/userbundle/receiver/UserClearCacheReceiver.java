/*
 * On a cache-clear broadcast, calls clear2 on the SPHandle of each of nine named preference
 * stores, one after another in the listed order. Other actions are ignored.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavel.publicbundle.sp.SPHandle;

public class UserClearCacheReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equalsIgnoreCase on the literal means a null action simply fails to match.
        if ("com.cytavel.clear.cache".equalsIgnoreCase(intent.getAction())) {
            //用户信息中心缓存
            SPHandle.getInstance(context, "sp_last_deposit_success").clear2();
            SPHandle.getInstance(context, "sp_pay_fold_show").clear2();
            SPHandle.getInstance(context, "last_user_head_image").clear2();
            SPHandle.getInstance(context, "sp_myinfo_shareinfo").clear2();
            SPHandle.getInstance(context, "sp_vip_level_save").clear2();
            SPHandle.getInstance(context, "sp_ali_pay_active").clear2();
            SPHandle.getInstance(context, "sp_hellob").clear2();
            SPHandle.getInstance(context, "sp_tab_config").clear2();
            SPHandle.getInstance(context, "sp_user_protocol").clear2();
        }
    }

}
