/*
 * Connectivity test command whose Callback receives a Context once the network check passes.
 */
package com.cytavel.corebundle.net.command.inter;

import android.content.Context;

public interface TestNetCommand extends ICommand {

    interface Callback {
        void textNetCallback(Context context);
    }

}
