/*
 * Defines what a password input group offers on top of HMUIBaseRomateViewPresenter: activating and
 * releasing input, adding, removing, reading or clearing text, and registering a listener that
 * receives the password once every box has a value.
 */
package com.cytavel.vehicle.ui.widget.inputedittext;

import com.cytavel.vehicle.ui.widget.HMUIBaseRomateViewPresenter;

public interface IHMUIInputEditTextGroupPresenter extends HMUIBaseRomateViewPresenter {
    interface OnInputFinishedListener {

        /**
         * 当所有密码输入框都有值时，回调
         *
         * @param pwdStr 密码字符串
         */
        void onInputFinished(String pwdStr);
    }

    /**
     * 激活密码输入框获取输入事件
     */
    void active();


    /**
     * 添加文本
     * @param text 添加文本
     */
    void add(String text);

    /**
     * 清除当前输入内容
     */
    void clearInputString();

    /**
     * 获取当前密码输入框内容字符串
     */
    String getText();

    /**
     * 释放获取输入事件
     */
    void inactive();

    /**
     * 移除
     */
    void remove();

    /**
     * 设置输入完成监听
     */
    void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener);
}
