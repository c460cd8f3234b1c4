/*
 * Connects the translation client to IMLib's extension-module lifecycle as a lazily created
 * singleton. The host calls onCreate to initialise TranslationClientImpl with the context and app
 * key, onLogout to clear its token and onDestroy to release it. Every other hook does nothing or
 * returns null or false.
 */
package io.rong.imlib.translation.base;

import android.content.Context;

import io.rong.imlib.IHandler;
import io.rong.imlib.IMLibExtensionModule;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.model.HardwareResource;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.translation.TranslationClientImpl;

import java.util.List;

class TranslationExtensionModule implements IMLibExtensionModule {
    private static final String TAG = "TranslationExtensionModule";

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation makes that single creation thread-safe.
     */
    private static class SingletonHolder {
        static TranslationExtensionModule sInstance = new TranslationExtensionModule();
    }

    public static TranslationExtensionModule getInstance() {
        return TranslationExtensionModule.SingletonHolder.sInstance;
    }

    /**
     * The cast requires TranslationClientImpl.getInstance to return a TranslationClientImpl; any
     * other type throws ClassCastException here, and in onDestroy and onLogout too.
     */
    @Override
    public void onCreate(Context context, String appKey) {
        ((TranslationClientImpl) TranslationClientImpl.getInstance()).init(context, appKey);
    }

    @Override
    public void onServiceConnected(
            Context context,
            IHandler implHandler,
            IRongCoreListener.OnReceiveMessageListener messageListener) {}

    @Override
    public void onDestroy() {
        ((TranslationClientImpl) TranslationClientImpl.getInstance()).release();
    }

    @Override
    public void onLogin(String token, String deviceId) {}

    @Override
    public void onDisconnect() {}

    @Override
    public void onLogout() {
        ((TranslationClientImpl) TranslationClientImpl.getInstance()).clearToken();
    }

    /**
     * Both message-type lists come back as null rather than empty lists.
     */
    @Override
    public List<Class<? extends MessageContent>> getMessageContentList() {
        return null;
    }

    @Override
    public List<Class<? extends MessageContent>> getCmdMessageContentList() {
        return null;
    }

    @Override
    public boolean onReceiveMessage(Message message, int nLeft, boolean offline, int hasPackage) {
        return false;
    }

    @Override
    public boolean onRequestHardwareResource(HardwareResource.ResourceType type) {
        return false;
    }

    @Override
    public void onConnectStatusChanged(
            IRongCoreListener.ConnectionStatusListener.ConnectionStatus connectionStatus) {}
}
