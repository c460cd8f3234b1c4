/*
 * A singleton that decides whether messages may be shown on a page and routes broadcast-delivered
 * messages to the display logic. Every receive and show path first reads the remote
 * message_push_switch, which defaults to on. When the message manager accepts a page, the hosting
 * activity's class name goes into receiveSet, and the first addition registers the shared
 * broadcast receiver with that context. Incoming broadcasts reach onReceive and go to the message
 * logic with the listener stored by the last activity receive. Fragment receives and all show
 * calls clear that listener.
 */
package com.cytavel.messagekit.view;

import android.app.Activity;
import android.content.Context;

import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.util.BroadcastUtils;
import com.cytavel.component.logger.Logger;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.configcenterclient.ModuleConfigAccessor;
import com.cytavel.messagekit.engine.logic.HLMessageLogic;
import com.cytavel.messagekit.engine.model.HLMessageData;
import com.cytavel.messagekit.engine.receiver.HLTCPMessageReceiver;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.manager.HLMessageShowListener;

import java.util.HashSet;

/**
 * desc 消息推送管理器
 */

public class HLMessagePusher implements HLTCPMessageReceiver.OnReceiveTCPMessageListener {

    /**
     * Class names of the activities the receiver is registered with: one entry per class, not per
     * instance.
     */
    private final HashSet<String> receiveSet = new HashSet<>();
    /**
     * Marked volatile so that the double-checked lazy init in getInstance publishes a fully built
     * object.
     */
    private static volatile HLMessagePusher mMessagePusher;
    /**
     * One receiver is shared across all registered activities and is created again after the set
     * empties.
     */
    private HLTCPMessageReceiver tcpMessageReceiver;
    /**
     * Passed to the message logic for incoming broadcasts. Activity receives set it; fragment
     * receives, show calls and unregisterListener clear it.
     */
    private HLMessageShowListener hlMessageShowListener;

    public enum HLMessageStyleType {
        Dark_Rectangle, Light_RoundedRectangle
    }

    private HLMessagePusher() {
    }

    /**
     * Reads the Platform module's message_push_switch. A missing or null value means enabled.
     */
    private boolean getDynamicConfig() {
        ModuleConfigAccessor mca = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform");
        Boolean soSwitch = mca.getBoolean("message_push_switch", true);
        return soSwitch != null ? soSwitch : true;
    }

    public static HLMessagePusher getInstance() {
        if (mMessagePusher == null) {
            synchronized (HLMessagePusher.class) {
                if (mMessagePusher == null) {
                    mMessagePusher = new HLMessagePusher();
                }
            }
        }
        return mMessagePusher;
    }

    private void receive(Activity activity, String prePageUrl, boolean isPushMsg,HLMessageShowListener javascriptFilter) {
        if(!getDynamicConfig()){
            return;
        }
        // The message manager decides whether this page takes part. Only then is the receiver
        // registered and the filter stored.
        if (HLMessageManager.getInstance().showInActivity(activity, prePageUrl, isPushMsg,javascriptFilter)) {
            // HashSet.add returns false for a class that is already present, so another instance
            // of the same activity class does not register again.
            if (receiveSet.add(activity.getClass().getName())) {
                setupTCPMessageReceiver(activity.getBaseContext());
            }
            hlMessageShowListener = javascriptFilter;
        }
    }

    private void receive(BaseFragment fragment, String prePageUrl, boolean isPushMsg) {
        // Cleared before the switch check, so a filter left by an earlier webview page does not
        // carry over, even when pushes are off.
        hlMessageShowListener = null;
        if(!getDynamicConfig()){
            return;
        }
        if (HLMessageManager.getInstance().showFragmentScene(fragment, prePageUrl, isPushMsg)) {
            // The else branch also runs when the activity class is already registered, not only
            // when the fragment has no activity; either way it only logs.
            if (fragment.getActivity() != null && receiveSet.add(fragment.getActivity().getClass().getName())) {
                setupTCPMessageReceiver(fragment.getActivity());
            } else {
                Logger.i("platformMessage receiveMessage  fragment:" + fragment.getClass().getName());
            }
        }
    }

    private void setupTCPMessageReceiver(Context context) {
        // Created lazily and reused for every later registration.
        if (tcpMessageReceiver == null) {
            tcpMessageReceiver = new HLTCPMessageReceiver();
            tcpMessageReceiver.setListener(this);
        }
        BroadcastUtils.registerDefaultReceiver(context, tcpMessageReceiver);
    }

    /**
     * 取消
     * @param callerName
     */
    public void cancel(String callerName){
        // Errors from the manager are logged rather than passed to the caller.
        try{
            HLMessageManager.getInstance().cancel(callerName);
        }catch (Exception e){
            Logger.e("platformMessage cancel  error:" + e.getMessage());
        }
    }

    @Override
    public void onReceive(final HLMessageData data) {
        Logger.i("platformMessage onReceive");
        // Uses whatever listener is held when the broadcast arrives, so a later show or fragment
        // receive changes which filter applies.
        HLMessageLogic.getInstance().handleData(data, hlMessageShowListener,0);
    }

    /**
     * 接收推送消息，并展示。在页面基类中注册监听
     *
     * @param activity
     * @param prePageUrl
     */
    public void receiveMessage(BaseActivity activity, String prePageUrl) {
        // true marks push messages; the TCP variants pass false.
        receive(activity, prePageUrl, true, null);
    }

    /**
     * 接收推送消息，并展示。在页面基类中注册监听
     *
     * @param fragment
     * @param prePageUrl
     */
    public void receiveMessage(BaseFragment fragment, String prePageUrl) {
        receive(fragment, prePageUrl, true);
    }

    /**
     * 接收TCP消息，并展示。在页面基类中注册监听
     *
     * @param activity
     * @param prePageUrl
     */
    public void receiveMessageTCP(BaseActivity activity, String prePageUrl) {
        receive(activity, prePageUrl, false, null);
    }

    /**
     * 接收TCP消息，并展示。在页面基类中注册监听
     *
     * @param fragment
     * @param prePageUrl
     */
    public void receiveMessageTCP(BaseFragment fragment, String prePageUrl) {
        receive(fragment, prePageUrl, false);
    }

    /**
     * 接收推送消息，并展示。在页面基类中注册监听
     *
     * @param activity
     * @param prePageUrl
     */
    public void receiveWebViewMessage(Activity activity, String prePageUrl, HLMessageShowListener javascriptFilter) {
        receive(activity, prePageUrl, true, javascriptFilter);
    }

    /**
     * 接收TCP消息，并展示。在页面基类中注册监听
     *
     * @param activity
     * @param prePageUrl
     */
    public void receiveWebViewMessageTCP(Activity activity, String prePageUrl, HLMessageShowListener javascriptFilter) {
        receive(activity, prePageUrl, false, javascriptFilter);
    }


    /**
     * 展示消息。在页面中调用。
     */
    public void showMessage(Context context, String prePageUrl, HLMessageCallback callback) {
        // Defaults to the dark rectangle style.
        showMessage(context, prePageUrl, HLMessageStyleType.Dark_Rectangle, callback);
    }

    /**
     * 展示消息。在页面中调用。
     */
    public void showMessage(Context context, String prePageUrl, HLMessageStyleType styleType, HLMessageCallback callback) {
        hlMessageShowListener = null;
        if(!getDynamicConfig()){
            return;
        }
        // Passes null as the filter, unlike showWebViewMessage, which forwards its own.
        HLMessageManager.getInstance().showInContext(context, prePageUrl, styleType, callback,null);
    }

    /**
     * 展示消息。在页面中调用。
     */
    public void showMessage(BaseFragment fragment, String prePageUrl, HLMessageCallback callback) {
        showMessage(fragment, prePageUrl, HLMessageStyleType.Dark_Rectangle, callback);
    }

    /**
     * 展示消息。在页面中调用。
     */
    public void showMessage(BaseFragment fragment, String prePageUrl, HLMessageStyleType styleType, HLMessageCallback callback) {
        hlMessageShowListener = null;
        if(!getDynamicConfig()){
            return;
        }
        HLMessageManager.getInstance().showInFragment(fragment, prePageUrl, styleType, callback);
    }

    /**
     * 展示消息。在页面中调用。
     */
    public void showWebViewMessage(Context context, String prePageUrl, HLMessageCallback callback,HLMessageShowListener javascriptFilter) {
        showWebViewMessage(context, prePageUrl, HLMessageStyleType.Dark_Rectangle, callback,javascriptFilter);
    }

    /**
     * 展示消息。在页面中调用。
     */
    public void showWebViewMessage(Context context, String prePageUrl, HLMessageStyleType styleType, HLMessageCallback callback,HLMessageShowListener javascriptFilter) {
        hlMessageShowListener = null;
        if(!getDynamicConfig()){
            return;
        }
        HLMessageManager.getInstance().showInContext(context, prePageUrl, styleType, callback,javascriptFilter);
    }

    public void unregisterListener(){
        // Clears only the filter; the broadcast receiver stays registered.
        hlMessageShowListener = null;
    }


    /**
     * Matches by class name, so another instance of the same activity class also unregisters it;
     * the shared receiver is discarded once no class remains registered, and a new one is created
     * on next registration.
     */
    public void unregisterReceiver(Context context) {
        if(context == null)return;

        // An error, for example when the receiver was never registered with this context, is
        // logged, and the set entry is then kept.
        try {
            if (tcpMessageReceiver != null && receiveSet.contains(context.getClass().getName())) {
                context.unregisterReceiver(tcpMessageReceiver);
                receiveSet.remove(context.getClass().getName());
                if (receiveSet.isEmpty()) {
                    tcpMessageReceiver = null;
                }
            }
        }catch (Exception e){
            Logger.e("platformMessage unregisterReceiver  error:" + e.getMessage());
        }
    }


}
