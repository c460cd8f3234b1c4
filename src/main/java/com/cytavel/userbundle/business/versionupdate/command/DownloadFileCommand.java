/*
 * Declares the download command contract and an empty callback marker type.
 */
package com.cytavel.userbundle.business.versionupdate.command;

import com.cytavel.corebundle.net.command.inter.ICommand;

public interface DownloadFileCommand extends ICommand {
    interface Callback{}
}
