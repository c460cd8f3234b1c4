/*
 * Runs a connectivity test on the IO executor: when the device reports a connected network it
 * calls textNetCallback on the given callback, otherwise it does nothing.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;
import android.text.TextUtils;

import com.talrelia.cknetworking.logger.Logger;
import com.cytavel.networking.utils.NetworkUtil;
import com.cytavel.corebundle.net.command.inter.TestNetCommand;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class TestNetCommandImpl extends AbstractIOCommand implements TestNetCommand {

    private static final String logTag = "TestNetCommandImpl";
    /**
     * Static, so the guard spans every instance: a run that starts while another is in progress
     * returns at once.
     */
    private static volatile boolean running = false;
    private TestNetCommand.Callback callback;

    public TestNetCommandImpl(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Resolves the name via DNS and treats any non-empty address as reachable; any exception is
     * logged and yields false.
     */
    private boolean checkHostReachable(String url) {
        String hostIp = "";
        String error = "test net Exception";
        boolean result = false;
        try {
            hostIp = InetAddress.getByName(url).getHostAddress();
            result = !TextUtils.isEmpty(hostIp);
        } catch (UnknownHostException e) {
            error = "test net UnknownHostException";
            Logger.e(logTag, error, e);
        } catch (Exception e) {
            Logger.e(logTag, error, e);
        }
        return result;
    }

    @Override
    public void run() {
        if (running) return;
        running = true;
        Logger.d(logTag, "test net command run");
        if (NetworkUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.textNetCallback(context);
            }
        }
        running = false;
    }
}
