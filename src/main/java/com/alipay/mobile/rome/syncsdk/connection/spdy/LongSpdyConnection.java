/*
 * Carries the long-lived sync link over SPDY. Bytes from the transport are pushed into a pipe that
 * a SpdyReader consumes, and a SpdyWriter writes outgoing packets into a SpdyOutputStream.
 * connect2 starts the net-state dispatcher, marks the link connected and builds the pipes,
 * streams, reader and writer. disconnect tears them down again and stops the dispatcher. Receive
 * failures and remote closes both go through notifyError into reconnectAfterError, which resets
 * the connection manager, counts the failure, and then waits on a SPDY timer, retries SPDY, or
 * falls back to a fresh connection marked as a switch.
 */
package com.alipay.mobile.rome.syncsdk.connection.spdy;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.mobile.common.transport.TransportStrategy;
import com.alipay.mobile.rome.syncsdk.config.LongLinkConfig;
import com.alipay.mobile.rome.syncsdk.config.ReconnCtrl;
import com.alipay.mobile.rome.syncsdk.connection.LinkManager;
import com.alipay.mobile.rome.syncsdk.connection.LinkType;
import com.alipay.mobile.rome.syncsdk.service.LongLinkNetInfoReceiver;
import com.alipay.mobile.rome.syncsdk.service.LongLinkService;
import com.alipay.mobile.rome.syncsdk.service.SyncTimerManager;
import com.alipay.mobile.rome.syncsdk.transport.SpdyTransport;
import com.alipay.mobile.rome.syncsdk.transport.connection.ConnectionOwner;
import com.alipay.mobile.rome.syncsdk.transport.connection.SpdyReader;
import com.alipay.mobile.rome.syncsdk.transport.connection.SpdyWriter;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.NetStateDispatcher;
import com.alipay.mobile.rome.syncsdk.transport.spdy.adaptor.SpdyOutputStream;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;
import com.alipay.mobile.rome.syncsdk.util.MonitorSyncLink;
import com.alipay.mobile.rome.syncsdk.util.NetInfoHelper;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * A concrete implementation of Connection.
 * This object presents connection between client and a server over SPDY.
 *
 */
public final class LongSpdyConnection extends BaseConnection {
	
	/**
	 * Volatile so that other threads see the writer and reader being nulled by disconnect.
	 */
	private volatile SpdyWriter sender;
	private volatile SpdyReader receiver;
	/**
	 * The write end is fed by onRecvData, and the read end backs inputStream for the reader. Both
	 * exist only after initReaderWriter has run.
	 */
	private PipedInputStream pipeIn;
	private PipedOutputStream pipeOut;
	private OutputStream outputBuffer;
	/**
	 * Set true in connect2 before the reader and writer are built, and cleared first thing in
	 * disconnect.
	 */
	private volatile boolean connected = false;
	private final Context context;

	/**
	 * @param connectionOwner owner of the connection.
	 * @param context
	 */
	LongSpdyConnection(ConnectionOwner connectionOwner,Context context) {
		super(connectionOwner);
		this.context = context;
	}
	
	/**
	 * The two ends must be connected before anything is written to pipeOut. If connect fails it is
	 * only logged, so the first write in onRecvData throws and takes the notifyError path.
	 */
	private void createPipes() {
    	pipeIn = new PipedInputStream();
    	pipeOut = new PipedOutputStream();
    	try {
			pipeIn.connect(pipeOut);
		} catch (IOException e) {
			LogUtils.e("LongSpdyConnection", "sendPacket: [ Exception="+e+" ]");
		}
    }
    
    private void createOutputBuffer() {
    	outputBuffer = new SpdyOutputStream();
    }
	
	/**
	 * Order matters: the pipes and output buffer must exist before the data streams wrap them, and
	 * the reader starts only after the writer exists. Exceptions are logged and rethrown to the
	 * caller of connect2.
	 */
	private void initReaderWriter(){
	    LogUtils.i("LongSpdyConnection", "initReaderWriter");
		// create pipes
		createPipes();
		// create output buffer
		createOutputBuffer();
		// create writer and reader for SPDY
	  	try {
	  		inputStream = new DataInputStream(pipeIn);
	  		outputStream = new DataOutputStream(outputBuffer);
	  		sender = new SpdyWriter(this, outputStream);
	  		receiver = new SpdyReader(this, inputStream);
	  		
	  		receiver.start();
	  	} catch (Exception e) {
	  		LogUtils.e("LongSpdyConnection", "initReaderWriter: [ Exception="+e+" ]");
	  		throw e;
	  	}
  }
  
	private void reconnectAfterError() {
		LogUtils.i("LongSpdyConnection", "onError: [ LongSpdyConnection ] ");
		
		// The manager is reset and its connection reference cleared before disconnect, so it no
		// longer hands out this half-closed link.
		LongLinkService.getInstance().getConnManager().toInitState();

        /**
         * 设置为null再断开
         */
		LongLinkService.getInstance().getConnManager().setConnection(null);
		disconnect();
		
		/**
		 * 连接和发送数据通道关闭后, 有网络时记录失败次数
		 */
		if (NetInfoHelper.isNetAvailable(context)) {
			ReconnCtrl.addFailCount();
		}

		// 如果是强制Spdy,则等待
        if (TransportStrategy.isOpenForceSpdyForSync()) {
            SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig
                    .getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));

            return;
        }
        
        // The maintain type is read again after SpdyTransport.reconnect, so the wait timer starts
        // only if SPDY is still chosen. Otherwise control falls through to a full reconnect
        // through the connection manager.
        if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
			// 有网络时尝试重建spdy
			if (NetInfoHelper.isNetAvailable(context)) {
				SpdyTransport.reconnect();
			}

			// 如果是Spdy,则等待
			if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
				// 延迟等待准备重连的标记
				SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig
						.getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));

				return;
			}
		}

		// 未设置建联动作时,标记为切换
		if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
			ReconnCtrl.setConnAction("switch");
		}

		// 建联
		LongLinkService.getInstance().getConnManager().connect();
	}
	
	@Override
	public final void notifyError(Exception e) {
		LogUtils.e("LongSpdyConnection", "notifyError: [ LongSpdyConnection ] [ Exception"+ e + " ]");
		
        if (!ReconnCtrl.isForceStopped()) { //非强制停止时上报异常
			String reason = "connectionErr e:"+e;
			MonitorSyncLink.monitorExp("EXP_SPDY", String.valueOf(System
					.currentTimeMillis()), reason, "" + ReconnCtrl.getConnSeq(), MonitorSyncLink
					.createNetAppStatMap());
		}
        
        // The reconnect runs even when the stop was forced; only the monitoring report is skipped
        // in that case.
        reconnectAfterError();
	}
	
	/**
	 * 接收数据并写入管道
	 * @param data
	 */
	public final void onRecvData(byte[] data) {
	    // Runs on the transport's receive path. pipeOut.write blocks while the pipe buffer is
	    // full, until the reader drains it. Any failure, including a pipe closed by disconnect,
	    // triggers the error and reconnect path.
	    LogUtils.i("LongSpdyConnection", "onRecvData[ data.len="+data.length+" ]");
	    try {
         pipeOut.write(data);
     } catch (Exception e) {
     		LogUtils.e("LongSpdyConnection", "onRecvData: [ IOException="+e+" ]");
     		notifyError(e);
     }
	}

	@Override
	final SpdyWriter getSender() {
		return sender;
	}

	@Override
	public final void connect2(int connSeq) {
        // The boolean from NetStateDispatcher.start is only logged and does not gate the rest of
        // the setup.
        prepare(connSeq);
        boolean status = NetStateDispatcher.start();
        connected = true;
        initReaderWriter();
        LogUtils.i("LongSpdyConnection", "connect: spdy [ ret="+status+" ]");
    }

	@Override
	public final boolean isConnected() {
		return this.connected;
	}

	@Override
	public final void disconnect() {
		LogUtils.d("LongSpdyConnection", "disconnect");
		// connected is cleared first, so isConnected reports false during teardown. The reader
		// stops before the writer closes. Each stream close is guarded, so one failure doesn't
		// skip the others. Fields are nulled, so a repeated call only stops the dispatcher again.
		this.connected = false;
		try {
			if (receiver != null) {
				receiver.stop();
				receiver = null;
			}
			
			if (sender != null) {
				sender.close();
				sender = null;
			}

		} catch (Exception e) {
			LogUtils.e("LongSpdyConnection", "disconnect: shutdown[ Exception "+ e + " ]");
		}
		if (null != inputStream) {
			try {
				inputStream.close();
			} catch (Exception e) {
				LogUtils.e("LongSpdyConnection","disconnect: reader close[ Exception "+ e + " ]");
			}
			inputStream = null;
		}
		if (null != outputStream) {
			try {
				outputStream.close();
			} catch (Exception e) {
				LogUtils.e("LongSpdyConnection","disconnect: writer close[ Exception "+ e + " ]");
			}
			outputStream = null;
		}
		
		try {
		NetStateDispatcher.stop();
		} catch (Exception e) {
			LogUtils.e("LongSpdyConnection","disconnect: [ call SpdyConnectionAdaptor ][ Exception "+ e + " ]");
		}
	}

	@Override
	public final LinkType getType() {
		return LinkType.SPDY;
	}

  /**
   * SPDY通道保活
   */
  @Override
  public final void keepAlive() {
      SpdyTransport.startKeepAlive();
  }

	/**
	 * 重连
	 */
	@Override
	public final void retryConnect() {

		// 如果是强制Spdy,则等待
		if (TransportStrategy.isOpenForceSpdyForSync()) {
			// 在消息通道并未停止,并可重连时，重置等待通道的计时器
			if (!ReconnCtrl.isForceStopped() && ReconnCtrl.isReconnEnable()) {
                // The timer restarts only while sync isn't force-stopped and reconnect is enabled.
                // In every case this branch returns without trying SPDY or a new connection.
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig
                        .getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
			}
			return;
		}
		// 尝试重建SPDY, 等待通道
		if (LinkManager.getImpl().chooseMaintainType() == LinkType.SPDY) {
			SpdyTransport.reconnect();
			// 如果是Spdy,则等待
			if (LinkType.SPDY == LinkManager.getImpl().chooseMaintainType()) {
				// 延迟等待准备重连的标记
                SyncTimerManager.getInstance().startSpdyWaitTimer(LongLinkConfig
                        .getSpdyWaitTimeout(LongLinkNetInfoReceiver.isMobileNet()));
				return;
			}
		}

		// 未设置建联动作时,标记为切换
		if (TextUtils.isEmpty(ReconnCtrl.getConnAction())) {
			ReconnCtrl.setConnAction("switch");
		}

		// 建联
		LongLinkService.getInstance().connect();
	}

    public final void onDisconnected() {
        LogUtils.i("LongSpdyConnection", "onDisconnected");
        // A remote close is treated like any other error, so it is monitored and followed by a
        // reconnect.
        notifyError(new Exception(" onDisconnected LongSpdyConnection " ));

    }
}
