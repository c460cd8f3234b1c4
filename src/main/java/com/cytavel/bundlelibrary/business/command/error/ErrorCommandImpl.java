/*
 * A command that performs no request and instead reports a fixed error code and message to a
 * callback through the main-thread poster. Delivery is skipped if the callback is null or
 * destroyed.
 */
package com.cytavel.bundlelibrary.business.command.error;

import android.content.Context;

import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.corebundle.net.command.inter.BaseApiCommand;

public class ErrorCommandImpl extends AbstractIOCommand {
    private BaseApiCommand.Callback callback;

    private int errorCode;

    private String errorMessage;

    public ErrorCommandImpl(Context context, int errorCode, String errorMessage, BaseApiCommand.Callback callback) {
        super(context);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.mainThread.post(new Runnable() {
            @Override
            public void run() {
                // The destroy check runs when the posted task executes, so a callback destroyed
                // between posting and running receives nothing.
                if (ErrorCommandImpl.this.callback == null || ErrorCommandImpl.this.callback.isDestroy())
                    return;
                ErrorCommandImpl.this.callback.onFailed(ErrorCommandImpl.this.errorCode, ErrorCommandImpl.this.errorMessage);
            }
        });
    }
}
