/*
 * Reacts to connectivity broadcasts in a background task. It records the network type, informs
 * registered listeners and NetStateDispatcher, and then handles either a network loss or a
 * recovery. On loss it drops SPDY and LONGLINK links and marks the link unavailable if the network
 * is still down 5 seconds later. On recovery it heartbeats an existing connection or starts a
 * connect. MMTP links are treated apart: a loss is ignored while the Amnet adapter reports a
 * usable socket, and recovery does no connect handling. netType is static, so isMobileNet works
 * without an instance.
 */
package com.alipay.mobile.rome.syncsdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alipay.mobile.rome.syncadapter.api.AmnetAdapterService;
import com.alipay.mobile.rome.syncsdk.OnNetInfoChangedListener;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkState;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.constant.LinkConstants;
import com.alipay.mobile.rome.syncsdk.transport.network.state.NetStateDispatcher;
import com.alipay.mobile.rome.syncsdk.util.AppContextHelper;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;
import com.alipay.mobile.rome.syncsdk.util.SyncExecuteTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:
 *
 * 网络环境变化以后，作出的相应的变化逻辑。
 */
public class LongLinkNetInfoReceiver extends BroadcastReceiver {
	/**
	 * Shared by all instances; it holds the value last written by onReceive from
	 * NetInfoHelper.getNetworkType.
	 */
	private static volatile int netType; // 0-移动网
	
	/**
	 * addNetInfoChangedListener keeps nulls and repeated listeners out of this list.
	 */
	private final List<OnNetInfoChangedListener> listeners = new ArrayList<OnNetInfoChangedListener>();

    private void handleNetDisconnect() {
        // Returns early for an MMTP link whose socket is still usable, so no disconnect or state
        // change happens.
        if (isMmtpDisconnected()) return;

        LogUtils.w("LongLinkNetInfoReceiver", "onReceive[net disconnect]");

        // 终止连接超时timer
        SyncTimerManager.getInstance().stopConnectTimeOutTimer();

        // disconnect
        if (LinkType.SPDY == LinkManager.getImpl().getLinkType() ||
                LinkType.LONGLINK == LinkManager.getImpl().getLinkType()) {
            LongLinkService.getInstance().getConnManager().disconnect();
        }

        // After 5 seconds the state is checked again, and the link is marked NOT_AVAILABLE only if
        // the network is still unavailable and the MMTP check does not report a usable socket.
        SyncExecuteTask.submitDelayed(new Runnable() {
            public void run() {
                if (isMmtpDisconnected()) {
                    LogUtils.w("LongLinkNetInfoReceiver", "[networkUnavailable] Amnet connected");
                    return;
                }

                // 网络连接已断开
                if (!NetInfoHelper.isNetAvailable(AppContextHelper.getApplicationContext())) {
                    LinkManager.getImpl().setLinkState(LinkState.NOT_AVAILABLE);
                }
            }
        }, 5000L);
    }

    private static boolean isMmtpDisconnected() {
        // Returns true only for an MMTP link whose Amnet state is none of broken, linking or
        // shutting; callers use true to skip disconnect handling.
        if (LinkManager.getImpl().getLinkType() != LinkType.MMTP) return false;

        int connState = AmnetAdapterService.getInstance().getConnState();
        if (connState == AmnetAdapterService.LinkConstant.STATE_BROKEN
                || connState == AmnetAdapterService.LinkConstant.STATE_LINKING
                || connState == AmnetAdapterService.LinkConstant.STATE_SHUTTING) {

            return false;
        }

        LogUtils.w("LongLinkNetInfoReceiver", "onReceive[net disconnect but mmtp's socket is ok]");

        return true;
    }

    private void notifyListeners(boolean isNetAvailable, int netType) {
        if (listeners.isEmpty()) {
            return;
        }

        for (OnNetInfoChangedListener listener : listeners) {
            listener.onNetInfoChanged(isNetAvailable, netType);
        }

    }

    private static void handleNetConnected() {
        String logPrefix = null;

        ConnManager connManager = LongLinkService.getInstance().getConnManager();
        if (connManager == null) {
            logPrefix = "onReceive:[ connManager=null ]";
        } else {
            if (ReconnCtrl.isForceStopped()) {
                logPrefix = "onReceive: [ isForceStopped=true ]";
            } else {
                // If the link is already connected, it is marked CONNECTED, and a heartbeat is
                // sent only when the maintain type chosen is LONGLINK.
                if (connManager.isConnected()) { //链接畅通
                    LinkManager.getImpl().setLinkState(LinkState.CONNECTED);
                    if (LinkType.LONGLINK == LinkManager.getImpl().chooseMaintainType()) {
                        connManager.sendHeartBeatPacket();
                    }
                } else {//链接不畅通
                    LogUtils.d("LongLinkNetInfoReceiver", "onReceive: [ isConnected=false - need connect ]");
                    // Otherwise a disabled reconnect is enabled for one attempt before connect, so
                    // the return of the network can start a connect.
                    if (!ReconnCtrl.isReconnEnable()) {
                        ReconnCtrl.setFailCountForOnceEnable();
                    }

                    connManager.connect();
                }
            }
        }

        if(logPrefix != null) {
            LogUtils.w("LongLinkNetInfoReceiver", logPrefix);
        }

    }

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// All handling runs in a task submitted to SyncExecuteTask rather than in onReceive
		// itself.
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					String action = intent.getAction();
					if (action == null) return;

					// -- 监听网络连接广播
					if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
						boolean isNetAvailable = NetInfoHelper.isNetAvailable(context);
						// A missing extra counts as true. For example, with no network and the
						// extra absent, disconnect is true; with no network but the extra false,
						// the network is treated as available.
						boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
	
						netType = NetInfoHelper.getNetworkType(context);
						
						boolean disconnect = isNetAvailable == false && noConnectivity;
						// Listeners are told before the dispatcher and the connect handling, with
						// availability given as the opposite of disconnect.
						notifyListeners(!disconnect, netType);
						
						NetStateDispatcher.dispatch(context, intent);

						if (disconnect) {
							handleNetDisconnect();
                            return;
						}
			
						LogUtils.d("LongLinkNetInfoReceiver", "onReceive [ isNetAvailable=" + isNetAvailable
								+ " ][action=" + action + "]");

                        // The link timeout flag is cleared each time the network counts as
                        // available.
                        LinkConstants.IS_LINK_TIMEOUT = false;

						// MMTP 链接不需要进行后续的连接处理
						if (LinkType.MMTP == LinkManager.getImpl().getLinkType()) {
                            return;
                        }

						handleNetConnected();
					}
				} catch (Exception e) { //捕获异常信息
					LogUtils.e("LongLinkNetInfoReceiver", "Net state handle found exception:"+e);					
				}
			}

		};
		SyncExecuteTask.submit(task);
	}
	
	/**
	 * 判断当前网络是否为移动网
	 */
	public static boolean isMobileNet() {
		return netType == 0;
	}
	
	public void addNetInfoChangedListener(OnNetInfoChangedListener listener) {
		if (listener == null) {
			return;
		}
		
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeAllNetInfoChangedListeners() {
		listeners.clear();
	}
}
