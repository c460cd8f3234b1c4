/*
 * Base class for the package's broadcast receivers. It holds shared integer constants and three
 * static factories that build IntentFilters for registering receivers. Each filter lists its
 * actions plus the same category string, and the receivers only decide what to do with an intent
 * once it arrives.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public abstract class BaseReceiver extends BroadcastReceiver {

    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_2001 = 2001;
    public static final int CODE_3001 = 3001;
    public static final int CODE_4001 = 4001;
    public static final int CODE_5001 = 5001;
    public static final int CODE_9001 = 9001;
    public static final int CODE_9999 = 9999;
    public static final int CODE_8888 = 8888;
    public static final int CODE_6001 = 6001;



    /**
     * Builds a filter for the three push message actions (message received, message arrived and
     * error), so a single receiver can get all of them.
     */
    public static IntentFilter pushFilter(){
        final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
        final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";
        final String ACTION_MESSAGE_ERROR = "com.xiaomi.mipush.ERROR";
        final String BRAODFILSTER = "com.jingyao.easybike";
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECEIVE_MESSAGE);
        filter.addAction(ACTION_MESSAGE_ARRIVED);
        filter.addAction(ACTION_MESSAGE_ERROR);
        filter.addCategory(BRAODFILSTER);
        return filter;
    }

    /**
     * Builds a filter for the one TCP notify action, under the same category as the other filters.
     */
    public static IntentFilter socketFilter(){
        final String BRAODFILSTER = "com.jingyao.easybike";
        final String ACTION_RECEIVE_MESSAGE = "com.talrelia.cksocketkit.socketmanager.action_tcp_notify";
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_RECEIVE_MESSAGE);
        filter.addCategory(BRAODFILSTER);
        return filter;
    }

    /**
     * Builds the filter from ActivityFinishReceiver.ACTION_FINISH, so the sender and the receiver
     * share one constant. The receiver still checks the action and the tag itself.
     */
    public static IntentFilter activityFinishFilter(){
        final String BRAODFILSTER = "com.jingyao.easybike";
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivityFinishReceiver.ACTION_FINISH);
        filter.addCategory(BRAODFILSTER);
        return filter;
    }

}
