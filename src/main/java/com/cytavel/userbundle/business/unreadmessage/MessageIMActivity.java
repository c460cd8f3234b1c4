package com.cytavel.userbundle.business.unreadmessage;

import android.content.Context;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.util.FragmentManagementUtil;
import com.cytavel.userbundle.business.unreadmessage.message.MessageHistoryFragment;

/**
 * Message centre screen (routes /user/message and /message_center, behind the login interceptor):
 * hosts the message history list.
 */
public class MessageIMActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageIMActivity.class);
        if (!(context instanceof android.app.Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_message_im;
    }

    @Override
    protected void init() {
        super.init();
        FragmentManagementUtil.showFragmentAddOrReplace(this, getSupportFragmentManager(), R.id.flContent,
                MessageHistoryFragment.class, MessageHistoryFragment.class.getSimpleName(), null, true, true, null);
    }
}
