// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IMLibExtensionModule (SDK not served): the
// hooks an IMLib plug-in module (here: translation) gets.
package io.rong.imlib;

import android.content.Context;

import java.util.List;

import io.rong.imlib.model.HardwareResource;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public interface IMLibExtensionModule {
    void onCreate(Context context, String appKey);

    void onServiceConnected(Context context, IHandler implHandler, IRongCoreListener.OnReceiveMessageListener messageListener);

    void onDestroy();

    void onLogin(String token, String deviceId);

    void onDisconnect();

    void onLogout();

    List<Class<? extends MessageContent>> getMessageContentList();

    List<Class<? extends MessageContent>> getCmdMessageContentList();

    boolean onReceiveMessage(Message message, int nLeft, boolean offline, int hasPackage);

    boolean onRequestHardwareResource(HardwareResource.ResourceType type);

    void onConnectStatusChanged(IRongCoreListener.ConnectionStatusListener.ConnectionStatus connectionStatus);
}
