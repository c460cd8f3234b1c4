/*
 * Wraps one WebSocket session and routes its incoming text messages to handlers keyed by message
 * type. A caller registers handlers, calls connectSync to open the session and wait for it, then
 * sends messages. Each text frame is moved off the socket thread onto the IO executor, parsed for
 * its type and passed to every handler for that type, with one-shot handlers dropped after use.
 * The handler map is static, so registrations, removals and close notifications are shared by
 * every instance in the process.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageParser;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.utils.RVToolsMiscUtils;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.WebSocketSession;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class WebSocketWrapper {

    private static final String LOG_TAG = "RVTools_WebSocketWrapper";

    /**
     * Each list is a CopyOnWriteArrayList, so handlers can be added or removed while a message or
     * a close is being dispatched on another thread.
     */
    private static final Map<MessageType, List<ResponseHandler>> sResponseHandlersMap
        = new ConcurrentHashMap<MessageType, List<ResponseHandler>>();
    private WebSocketSession webSocketSession;
    /**
     * Released once by onSocketOpen and never re-created, so only the first connectSync on an
     * instance actually waits.
     */
    private CountDownLatch mSocketOpenCountDownLatch = new CountDownLatch(1);

    private RVWebSocketCallback rvWebSocketCallback = new RVWebSocketCallback() {
        // Looked up on the first message and reused for all later ones.
        private Executor executor;
        // Read once, when the wrapper and its callback are created.
        private boolean threadControlEnabled = RVToolsMiscUtils.isThreadControlEnabled();
        @Override
        public void onSocketMessage(final String message) {
            if (executor == null) {
                executor = RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO);
            }
            // When enabled, the submission to the executor is bracketed by the task-control start
            // and end calls.
            if (threadControlEnabled) {
                RVToolsMiscUtils.startTaskControl();
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {//注意不要阻塞socket建立连接时的线程，放到线程中处理
                    RVLogger.d(LOG_TAG, "handle message in executor, msg=" + message);
                    handleResponse(message);
                }
            });
            if (threadControlEnabled) {
                RVToolsMiscUtils.endTaskControl();
            }
        }

        // Binary frames and socket errors are ignored.
        @Override
        public void onSocketMessage(byte[] message) {
        }

        @Override
        public void onSocketError(int code, String msg) {
        }

        @Override
        public void onSocketOpen() {
            mSocketOpenCountDownLatch.countDown();
            RVLogger.d(LOG_TAG, "threadControlOpen=" + threadControlEnabled);
        }

        @Override
        public void onSocketClose() {
            RVLogger.d(LOG_TAG, "onSocketClose");
            handleWebSocketClose();
        }
    };
    private String appId;
    private String sessionId;

    public WebSocketWrapper(String appId) {
        this.appId = appId;
        // The creation time in milliseconds serves as the session id for every call on the
        // underlying session.
        this.sessionId = String.valueOf(System.currentTimeMillis());
    }

    private void handleResponse(final String msg) {
        // A message whose type cannot be parsed is dropped silently, while a known type with no
        // handlers is logged as unknown.
        MessageType messageType = MessageParser.parse(msg);
        if (messageType != null) {
            List<ResponseHandler> responseHandlers = getResponseHandlers(messageType);
            if (responseHandlers != null && responseHandlers.size() > 0) {
                Iterator<ResponseHandler> responseHandlerIterator = responseHandlers.iterator();
                while(responseHandlerIterator.hasNext()){
                    ResponseHandler handler = responseHandlerIterator.next();
                    handler.onWebSocketResponse(this, msg);
                    if (!handler.needKeep()) {
                        // One-shot handlers are removed after their first message. The list is
                        // copy-on-write, so iteration works on a snapshot while it is modified.
                        responseHandlers.remove(handler);
                    }
                }
            } else {
                RVLogger.e(LOG_TAG, "unknown message: " + msg);
            }
        }
    }

    private void handleWebSocketClose() {
        // Notifies every registered handler of every type, and the handlers stay registered
        // afterward.
        Collection<List<ResponseHandler>> handlers = sResponseHandlersMap.values();
        if (handlers.size() <= 0) {
            return;
        }
        for (List<ResponseHandler> responseHandleList : handlers) {
            if (responseHandleList.size() > 0) {
                for (ResponseHandler handler : responseHandleList) {
                    if (handler != null) {
                        handler.onWebSocketClose();
                    }
                }
            }
        }
    }


    /**
     * Returns the live shared list, or null if nothing was ever registered for the type.
     */
    public List<ResponseHandler> getResponseHandlers(MessageType messageType) {
        return sResponseHandlersMap.get(messageType);
    }

    public void connectSync(String webSocketUrl, Map<String, String> headersMap) throws IOException {
        if (this.webSocketSession == null) {
            // The session is created once per instance and reused on later connects.
            this.webSocketSession = WebSocketSessionFactory.createSession(appId);
        }
        webSocketSession.startSocketConnect(webSocketUrl, sessionId, headersMap, rvWebSocketCallback);
        try {
            // Waits at most 3000 ms for the open callback. A timeout returns without error,
            // leaving isConnectionOpened to tell whether the socket opened; an interrupt is
            // rethrown as IOException.
            mSocketOpenCountDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }

    public void disconnect() {
        // Closes only an open session, then clears the handlers of all types for every instance.
        if (isConnectionOpened()) {
            webSocketSession.closeSocketConnect(sessionId);
        }
        removeAll();
    }

    public boolean isConnectionOpened(){
        return webSocketSession != null && webSocketSession.isOpen(sessionId);
    }

    public void registerResponseHandler(MessageType messageType, ResponseHandler responseHandler) {
        // Locked so that two concurrent registrations for a new type cannot each create a list and
        // overwrite each other.
        synchronized (sResponseHandlersMap) {
        List<ResponseHandler> responseHandlerList = sResponseHandlersMap.get(messageType);
        if (responseHandlerList == null) {
            responseHandlerList = new CopyOnWriteArrayList<ResponseHandler>();
        }
        responseHandlerList.add(responseHandler);
        sResponseHandlersMap.put(messageType, responseHandlerList);
        }
    }

    public void removeResponseHandler(MessageType messageType, ResponseHandler responseHandler) {
        List<ResponseHandler> responseHandlerList = sResponseHandlersMap.get(messageType);
        if (responseHandlerList != null) {
            responseHandlerList.remove(responseHandler);
        }
    }

    public void removeAllResponseHandler(MessageType messageType) {
        // Removes the entire list for the type, including handlers that other callers registered.
        sResponseHandlersMap.remove(messageType);
    }


    public void removeAll() {
        sResponseHandlersMap.clear();
    }

    /**
     * Throws IllegalStateException when the session was never created or is not open.
     */
    public void sendMessage(String msg) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("webSocket session is closed");
        }
        this.webSocketSession.sendMessage(sessionId, msg);
    }

    public void sendMessage(byte[] data) {
        if (!isConnectionOpened()) {
            throw new IllegalStateException("session is closed");
        }
        this.webSocketSession.sendMessage(sessionId, data);
    }
}
