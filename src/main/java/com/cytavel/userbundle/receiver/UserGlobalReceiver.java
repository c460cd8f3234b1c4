/*
 * Turns a notify broadcast of type "type.autonym" into a screen chosen by the carried status.
 * Status 3 opens the autonym result activity, and status 0 opens the success screen with a fixed
 * title and a coloured message. Any other status does nothing, including the -99 used when the
 * extra is missing. Other actions and types are ignored.
 */
package com.cytavel.userbundle.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hello.pet.R;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.userbundle.business.autonym.result.AutonymResultActivity;
import com.cytavel.userbundle.scsshow.SuccessActivity;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;

public class UserGlobalReceiver extends BroadcastReceiver {

    public static final String ACTION_NOTIFY = "com.cytavel.userbundle.action_notify";
    private static final String TYPE_STU_CERT_NOTIFY = "type.stu.cert.notify";

    private static final String TYPE_AUTONYM = "type.autonym";

    public static final String AUTONYM_RESULT_ACTION = "com.cytavel.userbundle.autonym.result";

    public static final String AUTONYM_COMPLETED_ACTION="com.cytavel.userbundle.autonym.completed";

    private void handleAutonymStatus(Context context, int autonymStatus) {
        if(autonymStatus == 3) {
            // Skipping when the result screen is already on top keeps repeated status-3 broadcasts
            // from stacking copies of it.
            if (!SystemUtils.isTopActivity(context, AutonymResultActivity.class.getName())) {
                Intent intent = new Intent(context, AutonymResultActivity.class);
                intent.putExtra("autonymResult", autonymStatus);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                // activity, and SINGLE_TOP reuses an instance that is already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else if(autonymStatus == 0) {
            // The success screen gets its title, message and message colour from string and colour
            // resources, then SuccessActivity.start launches it.
            SuccessInfo successInfo = new SuccessInfo();
            successInfo.setTitle(context.getString(R.string.register_success_detail));
            successInfo.setMessageColor(context.getResources().getColor(R.color.color_ff5a1f));
            successInfo.setMessage(context.getResources().getString(R.string.autonym_less_than_16));
            SuccessActivity.start(context, successInfo);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFY.equalsIgnoreCase(intent.getAction())) {
            String notifyType = intent.getStringExtra("type");
            if (TYPE_AUTONYM.equalsIgnoreCase(notifyType)) {
                // -99 marks a missing status and falls through both branches of
                // handleAutonymStatus.
                int autonymStatus = intent.getIntExtra("status", -99);
                handleAutonymStatus(context, autonymStatus);
            }
        }
    }
}
