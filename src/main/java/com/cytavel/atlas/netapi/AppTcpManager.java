/*
 * Starts the TCP socket for a logged-in user. The stored login JSON is parsed into a UserInfo, and
 * only when it has a non-empty token are its guid, token and key packed into NetData together with
 * a client ID. That data is paired with the TCP host and port of the AppNewComponent environment
 * and handed to CKNetworkingHelper.
 */
package com.cytavel.atlas.netapi;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.atlas.environment.AppNewComponent;
import com.cytavel.bundlelibrary.business.command.model.entity.UserInfo;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.corebundle.net.CKNetworkingHelper;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.UUID;

public class AppTcpManager {

    /**
     * 初始化tcp
     */
    public static void initSocket(Context context) {
        // 初始化网络参数
        String accountDbStr = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        UserInfo userInfo = JsonUtils.jsonToObject(accountDbStr, UserInfo.class);
        // A missing or unparsable login record, or an empty token, makes the call a no-op.
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getToken())) {
            // 启动TCP
            String clientId = ClientIdUtils.getClientId(context);
            // The fallback UUID is not stored here, so each call made without a client ID uses a
            // new one.
            if(TextUtils.isEmpty(clientId)){
                clientId = UUID.randomUUID().toString();
            }
            NetData netData = new NetData()
                    .setGuid(userInfo.getGuid()).setClientId(clientId)
                    .setToken(userInfo.getToken()).setKey(userInfo.getKey());
            TcpInfo tcpInfo = new TcpInfo();
            tcpInfo.setTcpServer(AppNewComponent.getInstance().getAppEnvironment().getTcpServer());
            tcpInfo.setTcpPort(AppNewComponent.getInstance().getAppEnvironment().getTcpPort());
            //启动socket
            CKNetworkingHelper.startSocket(context, false, netData, tcpInfo);
        }
    }

}
