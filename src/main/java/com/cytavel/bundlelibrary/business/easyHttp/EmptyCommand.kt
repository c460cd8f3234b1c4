/*
 * An ICommand whose cancel, execute and run all do nothing.
 */
package com.cytavel.bundlelibrary.business.easyHttp

import com.cytavel.corebundle.net.command.inter.ICommand

class EmptyCommand : ICommand {
    override fun cancel() {
    }

    override fun execute() {
    }

    override fun run() {
    }
}
