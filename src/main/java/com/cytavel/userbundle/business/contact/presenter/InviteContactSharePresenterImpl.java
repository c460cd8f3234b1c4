/*
 * Shows a share menu for inviting one contact and routes the chosen channel. The dialog, share
 * view and ShareCoreHandler are built on the first showShareDialog call and reused afterwards;
 * later calls change only the stored phone. Channels 1 and 3 go to ShareCoreHandler, whose result
 * listener logs the share outcome. Channel 7 sends the invite SMS through ContactService instead,
 * and its success is logged in onInviteSmsSent. onDestroy dismisses the dialog and clears the
 * handler if they were built.
 */
package com.cytavel.userbundle.business.contact.presenter;

import android.app.Dialog;
import android.content.Context;

import com.talrelia.ckshare.ShareInfo;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.share.shareView.BaseShareView;
import com.cytavel.bundlelibrary.share.shareView.shareall.ShareAllView;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.DefaultShareResultListener;
import com.cytavel.bundlelibrary.share.shareView.sharehandler.ShareCoreHandler;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.contact.ContactService;
import com.cytavel.userbundle.business.contact.model.api.SendSmsForInviteAction;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteContactSharePresenterImpl extends AbstractMustLoginPresenter
        implements InviteContactSharePresenter {
    private InviteContactSharePresenter.View shareView;
    private ShareCoreHandler shareHandler;
    /**
     * Holds the phone from the latest showShareDialog call. The SMS branch reads it at tap time,
     * so reopening the menu for another contact sends to the new number.
     */
    private String phone;
    /**
     * Stays null until the first showShareDialog call, which onDestroy checks before dismissing.
     */
    private Dialog shareDialog;
    private ShareInfo shareInfo;
    private String source;

    public <V extends InviteContactSharePresenter.View> InviteContactSharePresenterImpl(Context context,
            ShareInfo shareInfo,
            String source,
            V view) {
        super(context, view);
        this.shareView = view;
        this.shareInfo = shareInfo;
        this.source = source;
    }

    @Override
    public void showShareDialog(String phone) {
        this.phone = phone;

        // Only the first call builds the view, handler and listeners; later calls just show the
        // existing dialog again.
        if (shareDialog == null) {
            final ShareAllView shareAllView = new ShareAllView(getContext());
            shareDialog = shareAllView.showAsDialog();

            ArrayList<Integer> shareTypes = new ArrayList<>();
            // Menu channel codes. Code 7 is the SMS invite sent through the API below, and codes 1
            // and 3 are passed to ShareCoreHandler; the switch statements below branch on these
            // same codes.
            shareTypes.add(7);
            shareTypes.add(1);
            shareTypes.add(3);

            shareHandler = new ShareCoreHandler(getContext());
            shareHandler.setShareInfo(shareInfo);
            // Called when ShareCoreHandler reports a result. It dismisses the dialog and, for
            // types 1 and 3, logs _channel_share_success_contactspage with the source and an empty
            // channel. Other types are not logged here.
            shareHandler.setShareResultListener(new DefaultShareResultListener(context) {

                @Override
                public void OnShareResult(int type, boolean isCancel) {
                    super.OnShareResult(type, isCancel);
                    shareDialog.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    switch (type) {
                        case 1:
                            map.put("source", source);
                            map.put("channel", "");
                            UbtUtil.addPlatformCustomEvent("_channel_share_success_contactspage", map);
                            break;
                        case 3:
                            map.put("source", source);
                            map.put("channel", "");
                            UbtUtil.addPlatformCustomEvent("_channel_share_success_contactspage", map);
                            break;
                    }
                }
            });

            shareAllView.setShareType(shareTypes);
            shareAllView.setOnShareClickListener(new BaseShareView.OnShareClickListener() {
                @Override
                public void onChangeListener(final int type, int toolBarIndex) {
                    shareDialog.dismiss();
                    HashMap<String, String> map = new HashMap<>();
                    switch (type) {
                        case 1:
                            map.put("source", source);
                            map.put("channel", "");
                            UbtUtil.addPlatformCustomEvent("click_share_channel_contactspage", map);
                            break;
                        case 3:
                            map.put("source", source);
                            map.put("channel", "");
                            UbtUtil.addPlatformCustomEvent("click_share_channel_contactspage", map);
                            break;
                        case 7:
                            // 短信邀请走接口发送
                            map.put("source", source);
                            // The channel value "1" marks the SMS path in both the click event and
                            // the success event.
                            map.put("channel", "1");
                            UbtUtil.addPlatformCustomEvent("click_share_channel_contactspage", map);
                            final SendSmsForInviteAction sendSmsForInviteAction = new SendSmsForInviteAction(phone);
                            // The response is observed on the main thread. On failure the base
                            // observer runs and the dialog is dismissed; on success the base
                            // observer runs and then onInviteSmsSent.
                            UserNetClient.INSTANCE.createPlatformService(ContactService.class)
                                    .sendSmsForInvite(sendSmsForInviteAction)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ApiObserver<Object>(InviteContactSharePresenterImpl.this) {
                                        @Override
                                        public void onApiFailed(int code, String msg) {
                                            super.onApiFailed(code, msg);
                                            shareDialog.dismiss();
                                        }

                                        @Override
                                        public void onApiSuccess(Object object) {
                                            super.onApiSuccess(object);
                                            onInviteSmsSent();
                                        }
                                    });
                            // Returning here keeps SMS invites out of ShareCoreHandler.
                            return;
                        default:
                            return;
                    }
                    // Reached only for types 1 and 3; the outcome comes back through the result
                    // listener set above.
                    shareHandler.handleShare(type);
                }
            });
        }
        shareDialog.show();
    }

    private void onInviteSmsSent() {
        // The SMS request can complete after the presenter is destroyed, in which case no message
        // or event is produced.
        if (isDestroy()) {
            return;
        }

        shareView.showMessage(context.getResources().getString(R.string.str_send_invite_sms_success));
        HashMap<String, String> map = new HashMap<>();
        map.put("source", source);
        map.put("channel", "1");
        UbtUtil.addPlatformCustomEvent("_channel_share_success_contactspage", map);
        shareDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // The null checks cover a presenter whose menu was never opened.
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
        if (shareHandler != null) {
            shareHandler.clear();
        }
    }
}
