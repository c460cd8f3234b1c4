/*
 * IO command whose run method clears the system server and misc info, the WebView databases and
 * cache folder, the cached history tables and a refresh-time preferences file. It then broadcasts
 * CLEAR_CACHE_ACTION and, if a callback was given, posts onClearCacheFinish through the inherited
 * mainThread handler. LogoutCommandImpl runs it with a null callback, so during logout it only
 * broadcasts.
 */
package com.cytavel.bundlelibrary.business.presenter.invalid;

import android.content.Context;
import android.content.Intent;

import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.FileUtils;

import java.io.File;

public class ClearCacheCommandImpl extends AbstractIOCommand implements ClearCacheCommand {

    private ClearCacheCommand.Callback callback;

    public ClearCacheCommandImpl(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    /**
     * Database deletion errors are caught and printed so that the cache folder deletion below
     * still runs.
     */
    private void clearWebCache(Context context){
        try {
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = context.getCacheDir().getAbsolutePath();

        // The folder path is built from the app cache dir, for example "<cacheDir>/webviewCache".
        File file = new File(path + "/" + "webviewCache");
        FileUtils.deleteFile(file);
    }

    @Override
    public void run() {
        //清理系统数据库
        DBAccessor.getInstance().getSysAccessor().clearServerInfo();
        DBAccessor.getInstance().getSysAccessor().clearMiscInfo();

        //清理清空webview缓存
        clearWebCache(context);

        /**********清理缓存数据库****************/
        // The cache database holds the user's cached lists (credit, ride, red packet, ride card and
        // HelloBi histories); each is emptied here.
        //清除架构缓存
        DBAccessor.getInstance().getCacheAccessor().clearCreditHistory();
        //清除网络数据
        DBAccessor.getInstance().getCacheAccessor().clearBadCreditHistory();
        //清除routing
        DBAccessor.getInstance().getCacheAccessor().clearRideHistory();
        //清除FlagNetData
        DBAccessor.getInstance().getCacheAccessor().clearRedPacketHistory();

        //清除手机号
        DBAccessor.getInstance().getCacheAccessor().clearElectricRideHistory();

        //清除单车记录
        DBAccessor.getInstance().getCacheAccessor().clearHelloRideCardHistory();

        //清除紧急联系人
        DBAccessor.getInstance().getCacheAccessor().clearAliRideCardHistory();

        //清除证件ID缓存
        DBAccessor.getInstance().getCacheAccessor().clearHelloBiHistory();

        // Empties the preferences file named "last_refresh_time_new" along with the database
        // caches.
        SPHandle.getInstance(context, "last_refresh_time_new").clear2();


        Intent intent = new Intent(CLEAR_CACHE_ACTION);
        // Only receivers that hold the "com.cytavel.permission.INNER_RECEIVER" permission get this
        // broadcast.
        context.sendBroadcast(intent,"com.cytavel.permission.INNER_RECEIVER");

        // The callback is null when called from logout, so nothing is posted then.
        if(callback!=null){
            // The callback goes through the inherited mainThread handler rather than being called
            // directly from run.
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onClearCacheFinish();
                }
            });
        }
    }
}
