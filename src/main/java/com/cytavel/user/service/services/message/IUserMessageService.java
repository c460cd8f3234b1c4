/*
 * Declares the unread-message contract: observers are added and removed with registerObserver and
 * unRegisterObserver, queries start from two entry points that each take a Context, and
 * queryUserPushMsg reports its result through a Function1 over Integer.
 */
package com.cytavel.user.service.services.message;

import android.app.Activity;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IUserMessageService {
    /**
     * 注册未读消息变化监听
     */
    void registerObserver(IMessageChangeObserver observer);
    /**
     * 取消注册未读消息变化监听
     */
    void unRegisterObserver(IMessageChangeObserver observer);

    /**
     * 触发消息查询
     *
     * @param context 上下文
     */
    void triggerQueryMessageByIM(Context context);
	
	void triggerQueryMessageByResume(Context context);

    /**
     * 查询用户push信息
     */
    void queryUserPushMsg(Activity activity, Function1<? super Integer, Unit> callback);
}
