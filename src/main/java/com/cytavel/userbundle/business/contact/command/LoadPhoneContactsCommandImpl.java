/*
 * Runs as an IO command. It reads the device contacts through ContactInfoUtils and hands the list
 * to the callback on the main thread, or reports a failure with code 0 and the exception message.
 */
package com.cytavel.userbundle.business.contact.command;

import android.content.Context;

import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;
import com.cytavel.userbundle.business.contact.utils.ContactInfoUtils;

import java.util.List;

public class LoadPhoneContactsCommandImpl extends AbstractIOCommand implements LoadPhoneContactsCommand {

    private Callback callback;


    public LoadPhoneContactsCommandImpl(Context context, LoadPhoneContactsCommand.Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            final List<ContactInfo> contactInfoList = ContactInfoUtils.loadPhoneContacts(context);
            // The list is final so the anonymous Runnable can capture it, and onContactsLoaded
            // runs on the main thread through runOnMainThread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onContactsLoaded(contactInfoList);
                }
            });
        } catch (Exception e) {
            // Any exception from loadPhoneContacts ends here, always with error code 0.
            callback.onFailed(0, e.getMessage());
        }
    }
}
