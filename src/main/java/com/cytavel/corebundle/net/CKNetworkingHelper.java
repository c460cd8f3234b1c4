/*
 * Static entry points that drive the CKNetworking singleton. init2 turns logging on or off and
 * passes the app identity from InitData. startSocket sets the client, user credentials and TCP
 * host from NetData and TcpInfo, then starts or restarts the socket. restartOnTcpChange restarts
 * only when the TCP address differs, and stop2 stops it.
 */
package com.cytavel.corebundle.net;

import android.content.Context;

import com.talrelia.cknetworking.data.ConnectionInfo;
import com.talrelia.cknetworking.logger.Logger;
import com.talrelia.cknetworking.socketmanager.CKNetworking;
import com.cytavel.corebundle.net.model.data.InitData;
import com.cytavel.corebundle.net.model.data.NetData;
import com.cytavel.corebundle.net.model.data.TcpInfo;

public class CKNetworkingHelper{

    private static final String TAG = "CKNetworkingHelper";

    public static void stop2(Context context) {
        CKNetworking.getInstance().stop(context);
    }

    public static void init2(Context context,InitData initData) {
        CKNetworking.getInstance().enableLog(initData.isHasEnableLog());
        CKNetworking.getInstance().init(
                context,
                initData.getSystemCode(),
                initData.getChannel(),
                initData.getVersionCode(),
                initData.isRelease(),
                initData.get__sysTag(),
                initData.getTcpReceiverPermission());
        CKNetworking.getInstance().setAppVersion(initData.getVersionName());
    }

    public static void restartOnTcpChange(Context context,NetData netData,TcpInfo tcpInfo){
        // A restart happens only when the server or port differs from what CKNetworking holds, and
        // it goes through startSocket with isRestart true.
        if (CKNetworking.getInstance().isTcpAddressChange(tcpInfo.getTcpServer(), tcpInfo.getTcpPort())) {
            startSocket(context,true,netData,tcpInfo);
        }
    }

    public static void startSocket(Context context,boolean isRestart,NetData netData,TcpInfo tcpInfo){
        // A null netData is only logged, and tcpInfo is used without a null check.
        if (netData != null) {
            CKNetworking.getInstance().initClient(netData.getClientId());
            CKNetworking.getInstance().setUserInfo(netData.getToken(), netData.getGuid(), netData.getKey());
            CKNetworking.getInstance().setTcpHost(tcpInfo.getTcpServer(), tcpInfo.getTcpPort());
            // The client, credentials and host are set in every case, but the socket is started or
            // restarted only when ConnectionInfo reports ready.
            if(ConnectionInfo.getInstance().isReady()) {
                if (isRestart) {
                    CKNetworking.getInstance().restart(context);
                } else {
                    CKNetworking.getInstance().start(context);
                }
            }
        } else {
            Logger.e(TAG,"start socket manager fail=>netData is null");
        }
    }

}
