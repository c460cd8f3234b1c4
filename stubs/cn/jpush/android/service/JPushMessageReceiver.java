// Stand-in for the JPush SDK callback receiver (cn.jpush.android.service.JPushMessageReceiver). It
// reads the SDK's result broadcast and hands it to the typed callbacks that apps override.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_ALIAS = "alias";
    public static final String TYPE_TAGS = "tags";
    public static final String TYPE_COMMAND = "command";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        int errorCode = intent.getIntExtra("errorCode", 0);
        int sequence = intent.getIntExtra("sequence", 0);
        if (TYPE_ALIAS.equals(type)) {
            onAliasOperatorResult(context, new JPushMessage(errorCode, sequence, intent.getStringExtra("alias"), null));
        } else if (TYPE_TAGS.equals(type)) {
            ArrayList<String> tags = intent.getStringArrayListExtra("tags");
            onTagOperatorResult(context, new JPushMessage(errorCode, sequence, null,
                    tags == null ? null : new HashSet<>(tags)));
        } else if (TYPE_COMMAND.equals(type)) {
            Bundle extra = intent.getBundleExtra("extra");
            onCommandResult(context, new CmdMessage(intent.getIntExtra("cmd", 0), errorCode, intent.getStringExtra("msg"), extra));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
