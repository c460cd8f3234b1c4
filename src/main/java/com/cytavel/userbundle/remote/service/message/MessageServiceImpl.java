/*
 * Serves the user message interface. It asks the backend whether the user has more push messages
 * and reports the answer as 0 or 1. Observer registration and unread refreshes are handed to
 * shared singletons. The push query runs on the IO scheduler and delivers on the main thread, so
 * the callback runs on the UI thread.
 */
package com.cytavel.userbundle.remote.service.message;

import android.app.Activity;
import android.content.Context;

import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.message.IMessageChangeObserver;
import com.cytavel.user.service.services.message.IUserMessageService;
import com.cytavel.userbundle.business.unreadmessage.MessageChangeObserversHolder;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.cytavel.userbundle.business.unreadmessage.model.api.MsgUserHasAction;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MsgUserHasData;
import com.cytavel.userbundle.business.unreadmessage.userpushmsg.model.service.UserPushMsgService;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MessageServiceImpl implements IUserMessageService {

    @Override
    public void queryUserPushMsg(final Activity activity, final Function1<? super Integer, Unit> callback) {
        // If the activity is finishing or destroyed, the call stops before any request is made,
        // and the callback is never invoked.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        final MsgUserHasAction param = new MsgUserHasAction();
        UserPushMsgService userPushMsgService = UserNetClient.instance.createPlatformService(UserPushMsgService.class);
        userPushMsgService.queryUserPushMsg(param)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new ApiObserver<MsgUserHasData>() {
                       @Override
                       public void onApiSuccess(MsgUserHasData msgUserHasData) {
                           super.onApiSuccess(msgUserHasData);
                           // The activity is checked again because it may have closed while the
                           // request was in flight; in that case the result is dropped and the
                           // callback is not called.
                           if (activity.isFinishing() || activity.isDestroyed()) return;
                           // Any missing level, from the response down to a null hasMore, counts
                           // as no more messages and reports 0.
                           if (msgUserHasData == null
                                       || msgUserHasData.getActivity() == null
                                       || msgUserHasData.getActivity().getHasMore() == null) {
                               callback.invoke(0);
                               return;
                           }
                           // Maps the flag to an integer: hasMore true gives 1 and false gives 0.
                           callback.invoke(msgUserHasData.getActivity().getHasMore() ? 1 : 0);
                       }

                       @Override
                       public void onApiFailed(int errorCode, String errorMsg) {
                           // A failure reports 0, the same as no messages, and skips the activity
                           // check made on success.
                           callback.invoke(0);
                       }
                   });
    }

    @Override
    public void registerObserver(IMessageChangeObserver observer) {
        // Observers live in the one holder instance, so every instance of this class adds to and
        // removes from the same set.
        MessageChangeObserversHolder.instance.addObserver(observer);
    }

    @Override
    public void unRegisterObserver(IMessageChangeObserver observer) {
        MessageChangeObserversHolder.instance.removeObserver(observer);
    }

    @Override
    public void triggerQueryMessageByIM(Context context) {
        MessageReposity.clearUnreadCache(context);
    }

    @Override
    public void triggerQueryMessageByResume(Context context) {
        MessageReposity.refreshUnread(context);
    }

}
