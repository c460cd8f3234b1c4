/*
 * Listens for socket notify broadcasts and reacts to two notify codes. For 5001 and 5002 it asks
 * the user module's message service to query messages again when that service is available. 5002
 * also notifies the push-message observers with 1, even when the service is missing. Other codes
 * and actions are ignored.
 */
package com.cytavel.userbundle.receiver;

import android.content.Context;
import android.content.Intent;

import com.cytavel.bundlelibrary.business.receiver.BaseReceiver;
import com.cytavel.user.service.IUserModuleService;
import com.cytavel.user.service.UserServiceManager;
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.observer.UserPushMsgChangeObserversHolder;

public class MessageCenterReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Action and code are compared ignoring case, and a null action or code just fails to
        // match.
        if ("com.talrelia.cksocketkit.socketmanager.action_tcp_notify".equalsIgnoreCase(intent.getAction())) {
            String notifyCode = intent.getStringExtra("com.talrelia.cksocketkit.socketmanager.notifyCode");

            if ("5001".equalsIgnoreCase(notifyCode)) {
                IUserModuleService serviceManager = UserServiceManager.getUserModuleService();
                if (serviceManager != null) {
                    serviceManager.getMessageService().triggerQueryMessageByResume(context);
                }
            }

            // A separate if rather than else-if, but a code can equal only one literal, so at most
            // one branch runs.
            if ("5002".equalsIgnoreCase(notifyCode)) {
                IUserModuleService serviceManager = UserServiceManager.getUserModuleService();
                if (serviceManager != null) {
                    serviceManager.getMessageService().triggerQueryMessageByResume(context);
                }

                UserPushMsgChangeObserversHolder.instance.notifyObservers(1);
            }
        }
    }

}
