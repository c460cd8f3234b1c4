/*
 * Presenter for a group of input fields: text is built with add and remove, read with getText and
 * reset with clearInputString, OnInputFinishedListener receives the finished text, and active and
 * inactive toggle it.
 */
package com.cytavel.user.service.services.views.presenter;

public interface IInputEditTextGroupPresenter extends BaseRomateViewPresenter{

    interface OnInputFinishedListener{
        void onInputFinished(String text);
    }

    /**
     * 添加字符
     */
    void add(String text);

    /**
     * 删除字符
     */
    void remove();

    /**
     * 获取当前的字符串
     */
    String getText();

    void clearInputString();
    /**
     * 设置输入完成监听
     */
    void setOnInputFinishedListener(OnInputFinishedListener inputFinishedListener);

    /**
     * 激活
     */
    void active();

    /**
     * 失活
     */
    void inactive();

}
