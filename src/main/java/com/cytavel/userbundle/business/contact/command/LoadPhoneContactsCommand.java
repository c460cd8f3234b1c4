/*
 * Declares a command that reads the contacts stored on the device and passes the list back. Its
 * callback also carries the cancel and failure outcomes it takes from CancelCallback and
 * FailedCallback.
 */
package com.cytavel.userbundle.business.contact.command;

import com.cytavel.corebundle.net.command.inter.CancelCallback;
import com.cytavel.corebundle.net.command.inter.FailedCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;

import java.util.List;

/**
 * 拉动当前手机中的联系人数据命令
 */
public interface LoadPhoneContactsCommand extends ICommand {

    interface Callback extends CancelCallback, FailedCallback {
        /**
         * 联系人数据加载完毕
         */
        void onContactsLoaded(List<ContactInfo> list);
    }
}
