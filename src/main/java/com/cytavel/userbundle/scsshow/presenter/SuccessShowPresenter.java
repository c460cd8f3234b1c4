/*
 * Declares a configurable success-page contract. The caller supplies a SuccessShowInfo and up to
 * three Intents, and the presenter fills the View and handles message, confirm and jump clicks as
 * well as activity results. The View exposes setters plus finish, setResult and
 * startActivityForResult, so the presenter can close the page or start another screen through the
 * view alone.
 */
package com.cytavel.userbundle.scsshow.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo;

public interface SuccessShowPresenter extends BasePresenter {

    /**
     * 跳转到详情
     */
    void onMessageClick();

    /**
     * activity回调结果
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 展示成功页信息
     * @param successShowInfo
     * @param messageIntent
     * @param successShowIntent
     * @param submitClickIntent
     */
    void showSuccessPage(SuccessShowInfo successShowInfo, Intent messageIntent, Intent successShowIntent, Intent submitClickIntent);

    /**
     * 确认按钮点击
     */
    void onConfirmClick();

    /**
     * 跳转按钮点击
     */
    void onJumpClick();

    /**
     * Only ErrorMessageView is inherited, so this view has no loading display.
     */
    interface View extends ErrorMessageView {

        void setIconResId(int resId);

        void setTitle(String title);

        /**
         * Toggled both ways, depending on whether the info carries a subtitle.
         */
        void setSubTitleVisible(boolean isShow);

        void setSubTitleColor(int color);

        void setSubTitle(String subTitle);

        void setMessageLeftDrawable(boolean isShow);

        void setMessageColor(int color);

        void setMessage(String message);

        /**
         * Toggled both ways, depending on whether the info carries a message.
         */
        void setMessageVisible(boolean isShow);

        void setMessageTextSize(int textSize);

        void setConfirmText(String text);

        void setConfirmVisible(boolean isVisible);

        void setJumpDetailUrl(String jumpDetail);

        void setJumpClickUrl(String jumpClick);

        void finish();

        /**
         * Called only when a started activity returns OK with the request code stored in the info.
         */
        void setResult(int resultCode, Intent data);

        /**
         * Used by the confirm click when the info holds a non-zero request code.
         */
        void startActivityForResult(Intent intent, int requestCode);
    }
}
