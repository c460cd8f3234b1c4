/*
 * Singleton that turns incoming message batches into on-screen notices for the current page.
 * handleData filters a batch against the registered page or fragment and queues new messages. It
 * then starts a Handler loop that takes one message per interval, asks HLMessageManager to show it
 * and sends a read receipt; the loop stops once the queue is empty. fetchMessage (through Lumos)
 * feeds handleData, while loadData (through the message service) shows the first message directly,
 * bypassing the queue. The queue, the last shown id, the interval and the pass-through flag are
 * shared by all these paths.
 */
package com.cytavel.messagekit.engine.logic;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytavel.component.logger.Logger;
import com.cytavel.lumos.Lumos;
import com.cytavel.lumos.core.LumosResultCallback;
import com.cytavel.messagekit.config.HLMessageConfig;
import com.cytavel.messagekit.engine.model.HLMessageData;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.engine.network.HLMessageNetClient;
import com.cytavel.messagekit.engine.network.HLMessageService;
import com.cytavel.messagekit.engine.network.request.HLPushMessageRequest;
import com.cytavel.messagekit.engine.network.request.HLReadMessageRequest;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.manager.HLMessageShowListener;
import com.cytavel.messagekit.view.HLMessageCallback;
import com.cytavel.messagekit.view.HLMessagePusher;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HLMessageLogic {
    /**
     * Seconds between shows; replaced by the server's interval whenever a batch carries one, and
     * kept for later batches.
     */
    private long intervalSeconds = 5;//每隔多久展示一次
    /**
     * Zero means nothing has been shown since the loop last stopped, which lets the next message
     * show at once.
     */
    private long lastShowTime = 0;
    /**
     * True while a loop is running; the start checks in showNextInList and handleData read it to
     * avoid starting another.
     */
    private boolean showing = false;
    private Runnable displayRunnable;
    /**
     * Created on the thread that first calls getInstance, so that thread must have a Looper; the
     * display loop runs there.
     */
    private Handler handler = new Handler();

    private HLMessageLogic() {
    }

    private static volatile HLMessageLogic instance;
    /**
     * Id of the last message actually shown; handleData drops a batch whose first id equals it.
     */
    private String msgId;

    public static HLMessageLogic getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile field, using HLMessagePusher.class as the
            // lock.
            synchronized (HLMessagePusher.class) {
                if (instance == null) {
                    instance = new HLMessageLogic();
                }
            }
        }
        return instance;
    }

    /**
     * FIFO queue: pollMessage takes index 0, deferred messages go back to index 0, and new
     * messages are appended.
     */
    private final List<HLMessageModel> messages = Collections.synchronizedList(new ArrayList<>());// 消息队列

    /**
     * When true, the interval wait in showNextInList is skipped and each loop tick shows a message
     * immediately.
     */
    private boolean hasThrough = false;//是否透传

    /**
     * The runnable is built once per loop and captures the listener, read type and delay; stopLoop
     * discards it, so the next start captures fresh values.
     */
    private void startLoop(final long delayMs, final HLMessageShowListener listener, final int showMsgReadType) {
        showing = true;
        if (displayRunnable == null) {
            displayRunnable = new Runnable() {
                @Override
                public void run() {
                    //do message show
                    showNextInList(listener, showMsgReadType);
                    // An empty queue ends the loop and resets lastShowTime so the next batch shows
                    // immediately; otherwise the same runnable reposts itself after delayMs.
                    if (messages == null || messages.size() == 0) {
                        stopLoop();
                        lastShowTime = 0;
                    } else {
                        handler.postDelayed(this, delayMs);
                    }
                }
            };
        }
        // The first tick runs right away; the delay applies only between ticks.
        handler.post(displayRunnable);
    }


    private void markRead(HLReadMessageRequest request) {
        // The empty ApiObserver ignores the outcome of the read receipt.
        HLMessageNetClient.INSTANCE.createService(HLMessageService.class).markMessagesRead(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Object>() {
                });
    }

    private void showNextInList(final HLMessageShowListener listener, int showMsgReadType) {
        // An empty queue also stops the loop, through clearQueue.
        if (messages == null || messages.size() == 0) {
            clearQueue();
            return;
        }
        HLMessageModel baseMessage = pollMessage();
        if (baseMessage == null) {
            stopLoop();
            lastShowTime = 0;
            return;
        }

        // An empty page means the message is dropped, not requeued; a loop is started if other
        // messages remain.
        String page = HLMessageManager.getInstance().getShowingPage(baseMessage);
        if (TextUtils.isEmpty(page)) {
            if (messages.size() > 0 && !showing) {
                startLoop(intervalSeconds * 1000, listener, showMsgReadType);
            }
            return;
        }
        Logger.i("platformMessage showMessageInList  pageUrl:" + page);
        // 非透传且距上次展示未到间隔时，放回队首等待下次循环
        if (!hasThrough && lastShowTime != 0 && (System.currentTimeMillis() - lastShowTime < intervalSeconds * 1000)) {
            // Example: with an interval of 5 and the last show 3000 ms ago, 3000 < 5000, so the
            // message returns to the front and the next tick retries it.
            messages.add(0, baseMessage);
            if (!showing) {
                startLoop(intervalSeconds * 1000, listener, showMsgReadType);
            }
        } else {
            showMessage(page, baseMessage, listener, showMsgReadType);
        }

        // Covers the direct call from handleData, which runs once outside the loop: any remaining
        // messages get a loop.
        if (messages.size() > 0 && !showing) {
            startLoop(intervalSeconds * 1000, listener, showMsgReadType);
        }
    }

    private void showMessage(String page, HLMessageModel baseMessage, HLMessageShowListener listener, int showMsgReadType) {
        // Stamped before the show attempt, so even a refused show delays the next one by the
        // interval.
        lastShowTime = System.currentTimeMillis();
        boolean show = HLMessageManager.getInstance().show(page, true, baseMessage);
        // Only a successful show records msgId, sends a read receipt with the caller's read type
        // and notifies the listener.
        if (show) {
            msgId = baseMessage.getMsgId();
            //mark show ok
            List<String> messageIds = new ArrayList<>();
            messageIds.add(baseMessage.getMsgId());
            markRead(new HLReadMessageRequest(messageIds, showMsgReadType));
            if (listener != null) {
                listener.onMessageShow(page, baseMessage.getMsgId());
            }
        }
    }

    private HLMessageModel pollMessage() {
        if (messages != null && messages.size() > 0) {
            HLMessageModel item = messages.get(0);
            messages.remove(0);
            return item;
        }
        return null;
    }

    private void stopLoop() {
        // Dropping the runnable makes the next startLoop build a new one.
        showing = false;
        handler.removeCallbacks(displayRunnable);
        displayRunnable = null;
    }

    /**
     * 处理消息数据，符合当前页面的消息加入展示队列
     */
    public void handleData(HLMessageData data, HLMessageShowListener listener, int showMsgReadType) {
        // Steps, in order: stop if the first id repeats the last shown one; stop unless a page or
        // fragment is registered; take the pass-through flag and interval from the batch; clear
        // the queue if the top activity changed; queue new matching messages; then show now if no
        // loop is running.
        ArrayList<HLMessageModel> msgs = data.getMsgs();

        if (msgs == null || msgs.size() == 0) return;
        //如果当前msgId跟已经显示的msgId一样，则跳出
        String messageId = msgs.get(0).getMsgId();
        if (messageId == null) {
            // A null first id is compared as an empty string, so it matches only an empty msgId.
            messageId = "";
        }
        if (msgId != null && msgId.equals(messageId)) {
            return;
        }

        //是否有界面注册
        boolean hasRegistered = HLMessageManager.getInstance().isCurrentActivityRegistered()
                || HLMessageManager.getInstance().hasFragmentForPages(msgs);
        if (!hasRegistered) {
            return;
        }

        //设置透传标记
        Map<String, String> through = msgs.get(0).getThrough();
        // Only the first message's through map sets the flag, and the flag then applies to the
        // whole batch and to messages still queued.
        hasThrough = through != null && through.size() != 0 ? true : false;
        //设置循环显示的间隔，有可能接口没返回间隔时长，先按5秒走，在这层不管。
        if (data.getExtInfo() != null && data.getExtInfo().getInterval() != null) {
            // The value is in seconds: 3 makes the loop wait 3000 ms between shows.
            intervalSeconds = data.getExtInfo().getInterval();
        }

        Activity topAvtivity = HLMessageManager.getInstance().getTopActivity();
        Activity topActivityFromMediator = HLMessageManager.getInstance().getTopActivityFromMediator();
        // When the manager's top activity differs from the mediator's, messages queued for the old
        // screen are dropped and the loop stops before the new batch is queued.
        if (topAvtivity != null
                && topAvtivity != topActivityFromMediator) {
            clearQueue();
        }
        String pageCode = HLMessageManager.getInstance().getActivityBusinessId();//当前的businessId
        for (HLMessageModel messageModel : msgs) {
            //防止重复添加
            if (isQueued(messageModel)) continue;

            //当前页面展示  或者当前在fragment
            if (messageModel.getPages().contains(pageCode)
                    || HLMessageManager.getInstance().isFragmentShowing(messageModel)) {
                // A message is queued when its pages include the current business id or the
                // manager reports its fragment as showing.
                messages.add(messageModel);
            }

        }

        // While a loop is running, new messages wait for its next tick.
        if (!showing) {
            showNextInList(listener, showMsgReadType);
        }

    }


    /**
     * 此方法适用于单个实例去拉取接口获取消息展示的
     */
    public void fetchMessage(final String page, final HLMessageShowListener listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("page", page);
        // A successful result feeds handleData with read type 1, equal to READ_TYPE_PULL, but only
        // when the first message lists this page.
        Lumos.INSTANCE.execute("messagePusher", "getMessage",
                data, HLMessageData.class, new LumosResultCallback<HLMessageData>() {
                    @Override
                    public void onSuccess(HLMessageData message) {
                        Gson gson = new Gson();
                        // A response without extInfo is ignored even when it has messages.
                        if (message == null || message.getExtInfo() == null) return;
                        Logger.i("platformMessage Lumos msg.toast.user :" + gson.toJson(message));
                        ArrayList<HLMessageModel> messages = message.getMsgs();
                        if (message.getExtInfo().getInterval() != null) {
                            intervalSeconds = message.getExtInfo().getInterval();
                        }
                        if (messages != null && messages.size() > 0) {
                            HLMessageModel messageModel = messages.get(0);
                            Map<String, String> through = messageModel.getThrough();
                            // 设置透传模式
                            hasThrough = through != null && through.size() != 0 ? true : false;
                            List<String> pages = messageModel.getPages();
                            // 查找第一条数据中是否有当前界面
                            if (pages.size() > 0 && pages.contains(page)) {
                                HLMessageLogic.this.handleData(message, listener, 1);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        Logger.i("platformMessage Lumos msg.toast.user  error:" + msg);
                    }
                });
    }

    public void loadData(final String page, final HLMessagePusher.HLMessageStyleType styleType,
                         final HLMessageCallback over, final HLMessageShowListener listener) {

        // Shows the first message directly through showMessage2, with no queue and no interval.
        // over gets true only for a shown message, false when no page matches or the request
        // fails, and no call for a null response.
        HLMessageNetClient.INSTANCE.createService(HLMessageService.class)
                .fetchPushMessage(new HLPushMessageRequest(page))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HLMessageData>() {
                    public void handleSuccess(HLMessageData data) {
                        super.onApiSuccess(data);
                        if (data != null) {
                            Gson gson = new Gson();
                            Logger.i("platformMessage loadData msg.toast.user :" + gson.toJson(data));
                            List<HLMessageModel> messages = data.getMsgs();
                            if (messages != null && messages.size() > 0) {
                                HLMessageModel messageModel = messages.get(0);
                                List<String> pages = messageModel.getPages();
                                //查找显示消息中是否有当前界面
                                if (pages != null && pages.size() > 0 && pages.contains(page)) {
                                    // This local shadows the field, so this path never touches the
                                    // loop flag.
                                    boolean showing = HLMessageManager.getInstance().showMessage2(page,
                                            false, messageModel, styleType);
                                    if (showing) {
                                        // Recording msgId here makes handleData skip a later batch
                                        // led by the same message.
                                        HLMessageLogic.this.msgId = messageModel.getMsgId();

                                        //mark show ok
                                        List<String> messageIds = new ArrayList<>();
                                        messageIds.add(messageModel.getMsgId());
                                        HLReadMessageRequest request =
                                                new HLReadMessageRequest(messageIds, HLMessageConfig.READ_TYPE_PULL);
                                        HLMessageLogic.this.markRead(request);

                                        if (listener != null) {
                                            listener.onMessageShow(page, messageModel.getMsgId());
                                        }

                                    }
                                    if (over != null) {
                                        over.onShowFinish(showing);
                                    }
                                    // Returning here keeps the false callback below from also
                                    // firing.
                                    return;
                                }
                            }

                            if (over != null) {
                                over.onShowFinish(false);
                            }
                        }
                    }

                    @Override
                    public void onApiFailed(int code, String msg) {
                        super.onApiFailed(code, msg);
                        Logger.i("platformMessage loadData msg.toast.user  error:" + msg);
                        if (over != null) {
                            over.onShowFinish(false);
                        }
                    }

                    @Override
                    public void onApiSuccess(HLMessageData data) {
                        // Delegates to handleSuccess, which calls the parent's onApiSuccess first.
                        handleSuccess(data);
                    }
                });
    }


    public boolean isQueued(HLMessageModel messageModel) {
        String msgid = messageModel.getMsgId();
        // A null id is never treated as a duplicate; a queued message with a null id never
        // matches.
        if (messages.size() == 0 || msgid == null) return false;
        // Linear scan of the queue by id; handleData calls it once for each incoming message.
        boolean queued = false;
        for (HLMessageModel message : messages) {
            if (msgid.equals(message.getMsgId())) {
                queued = true;
                break;
            }
        }
        return queued;
    }

    public void clearQueue() {
        // The loop is also stopped and lastShowTime reset, so the next queued message shows
        // without waiting.
        if (messages != null) {
            messages.clear();
        }
        stopLoop();
        lastShowTime = 0;
    }

}
