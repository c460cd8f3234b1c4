package com.cytavel.userbundle.remote.messagenums;

import android.content.Context;
import android.os.Bundle;

import com.cytavel.transactorlibrary.BaseAsyncExecute;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;

/**
 * Answers the unread message count under "messagesNums". With a context the count is refreshed
 * from the server first; without one the last known count is answered at once.
 */
public class MessageNumsExecute extends BaseAsyncExecute {

    public static final String KEY_MESSAGES_NUMS = "messagesNums";

    public MessageNumsExecute(String targetName) {
        super(targetName);
    }

    @Override
    public void onExecuteAsync(Context context, String target, Bundle params, final IRemoteTransactor.IResponse response) {
        if (context == null) {
            respond(response, MessageReposity.getUnreadCount());
            return;
        }
        MessageReposity.refreshUnread(context, new MessageReposity.OnUnreadListener() {
            @Override
            public void onUnread(int count) {
                respond(response, count);
            }
        });
    }

    private void respond(IRemoteTransactor.IResponse response, int count) {
        if (response == null) {
            return;
        }
        Bundle output = new Bundle();
        output.putInt(KEY_MESSAGES_NUMS, count);
        response.OnResponse(output);
    }
}
