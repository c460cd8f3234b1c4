package com.cytavel.userbundle.business.setinfo.presenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.common.MessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

/**
 * Presenter for the personal info screen; each click method handles one entry row.
 */
public interface SetInfoPresenter extends BasePresenter {

    /**
     * 处理页面返回结果
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Shows the user's info, from the launching Intent or the server.
     */
    void selectHeadPhoto();

    void chooseBirthday();

    void saveInfo();

    void selectAddress();

    void submitChanges();

    /**
     * Opens the real-name flow that fits the account status.
     */
    void loadConfig ();

    /**
     * Closes the screen, handing back the new head photo URL when it was changed.
     */
    void takePhoto();

     /**
      * The view combines the base, error, loading and message views, so the presenter drives all
      * feedback through one object.
      */
     interface View extends BaseView, ErrorMessageView, LoadingMessageView, LoadingView, MessageView {
        /**
         * 展示头像
         *
         * @param photo 头像
         */
        void showHeadPhoto(Drawable photo);

        /**
         * 设置界面标题
         */
        void showTitleRes(int titleRes);

        /**
         * 展示性别
         *
         * @param index 性别索引
         */
        void setGenderIndex(int index);

        /**
         * 是否可编辑
         *
         * @param editable 可编辑
         */
        void setEditable(boolean editable);

        /**
         * 展示生日
         *
         * @param birthday 生日
         */
        void showBirthday(long birthday);

        /**
         * 展示学生认证信息
         * @param showValue 展示的值
         * @param color 文字颜色
         */
        void showColoredValue(String showValue , int color);

        /**
         * 展示用户信息
         */
        void showAddress(String first, String second, String third);

        /**
         * 是否展示学生认证入口
         */
        void setAgreementChecked(boolean show);

        /**
         * Sets where a click on the real-name row leads.
         */
        void setSwitchChecked(boolean checked);

        /**
         * 展示昵称
         */
        void showNickname(String nickName);

        /**
         * 展示手机号
         */
        void showPhone(String phoneNumber);

        /**
         * 展示认证状态
         */
        void showCity(String state);

        /**
         * Redeclared here so the presenter can set the screen result through the view.
         */
        @Override
        void setResult(int resultCode, Intent data);

        /**
         * Results of activities started here come back through onActivityResult with the same
         * request code.
         */
        void startActivityForResult(Intent intent, int requestCode);

    }

}
