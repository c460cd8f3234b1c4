/*
 * IO command whose run method clears the login info and search history and stops networking
 * through CKNetworkingHelper. It then starts a ClearCacheCommandImpl without a callback and
 * empties the share-info preferences. Finally, if a callback was given, it posts onLogoutFinish
 * through the mainThread handler; AbstractMustLoginPresenter uses that callback to open the login
 * screen.
 */
package com.cytavel.bundlelibrary.business.presenter.invalid;

import android.content.Context;

import com.cytavel.corebundle.net.CKNetworkingHelper;
import com.cytavel.corebundle.net.command.impl.AbstractIOCommand;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.sp.SPHandle;

/**
 * 退出逻辑操作处理
 */
public class LogoutCommandImpl extends AbstractIOCommand implements LogoutCommand {

    private Callback callback;

    public LogoutCommandImpl(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }
    @Override
    public void run() {

        //清除用户数据
        DBAccessor.getInstance().getUserAccessor().clearLoginInfo();
        //数据通道
        DBAccessor.getInstance().getUserAccessor().clearSearchHistory();

        //停止请求数据
        CKNetworkingHelper.stop2(context);

        //清空缓存的数据
        new ClearCacheCommandImpl(context,null).execute();
        // Empties the preferences file named "sp_miaowa_shareinfo".
        SPHandle.getInstance(context, "sp_miaowa_shareinfo").clear2();
        // onLogoutFinish is posted without waiting for the cache command, because that command was
        // started with no callback to report back.
        if(callback!=null){
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onLogoutFinish();
                }
            });
        }
    }
}
