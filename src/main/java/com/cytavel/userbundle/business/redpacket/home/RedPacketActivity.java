/*
 * Entry activity that only forwards. init launches KtRedPacketActivity and then finishes itself,
 * so this activity does not stay on the back stack. getContentView returns -1 in place of a layout
 * id.
 */
package com.cytavel.userbundle.business.redpacket.home;

import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;

public class RedPacketActivity extends BaseActivity {

    public static void start(Context context) {
        final Intent intent = new Intent(context, RedPacketActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return -1;
    }

    @Override
    protected void init() {
        super.init();
        KtRedPacketActivity.start(this);
        finish();
    }

}
