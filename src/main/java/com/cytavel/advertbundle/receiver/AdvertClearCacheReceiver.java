/*
 * Clears cached advert and operation state when a broadcast with action "com.cytavel.clear.cache"
 * arrives, emptying seven SPHandle stores, each opened by its own name.
 */
package com.cytavel.advertbundle.receiver;

import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.publicbundle.sp.SPHandle;

public class AdvertClearCacheReceiver extends BaseReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null action makes equalsIgnoreCase return false, so such intents are ignored without
        // error, and the action match is case-insensitive.
        if ("com.cytavel.clear.cache".equalsIgnoreCase(intent.getAction())) {
            //清理缓存
            SPHandle.getInstance(context, "sp_last_ali_redpag").clear2();
            SPHandle.getInstance(context, "last_lbs_operation").clear2();
            SPHandle.getInstance(context, "last_ev_lbs_operation").clear2();
            SPHandle.getInstance(context, "last_end_operation").clear2();
            SPHandle.getInstance(context, "last_ev_end_operation").clear2();
            SPHandle.getInstance(context, "sp_home_top_push").clear2();
            SPHandle.getInstance(context, "sp_guide_home_new_award").clear2();
        }
    }
}
