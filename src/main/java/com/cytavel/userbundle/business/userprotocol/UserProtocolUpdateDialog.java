/*
 * A non-cancellable dialog that shows a protocol change message and keeps the user there until the
 * change is confirmed with the server. Calls must come in order: build() inflates the layout and
 * finds the views, then setContent() fills them and attaches the read and agree handlers. Disagree
 * only shows a toast, read opens the given url, and agree sends a confirm request. Only a
 * successful confirm response dismisses the dialog.
 */
package com.cytavel.userbundle.business.userprotocol;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.userbundle.business.userprotocol.model.api.ProtocolConfirmAction;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserProtocolUpdateDialog extends Dialog {
    private TextView protocolMsgText;//协议发生变化信息
    private TextView agreeText;//同意协议
    private TextView readProtocolText;//查看协议

    public UserProtocolUpdateDialog(Context context) {
        // Default constructor applies the R.style.loadingdialog theme.
        this(context, R.style.loadingdialog);
    }

    public UserProtocolUpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initViews(View root) {
        protocolMsgText = root.findViewById(R.id.protocol_msg_tv);
        agreeText = root.findViewById(R.id.agree_tv);
        readProtocolText = root.findViewById(R.id.read_protocol_tv);
        // Disagree is not kept as a field because only its click handler is needed. It shows a
        // toast and never dismisses, so the dialog stays open.
        View disAgreeText = root.findViewById(R.id.disagree_tv);
        disAgreeText.setOnClickListener(new View.OnClickListener() {
            // Each listener owns its own DoubleTapCheck, so a tap on one button does not suppress
            // a tap on another. When checkNotDoubleTap returns false the click is dropped.
            private DoubleTapCheck disagreeTapCheck = new DoubleTapCheck();
            @Override
            public void onClick(View view) {
                if (!disagreeTapCheck.checkNotDoubleTap()) {
                    return;
                }
                HMUIToast.toast(getContext(), getContext().getString(R.string.app_user_protocol_disagree_toast));
            }
        });
    }

    public UserProtocolUpdateDialog build() {
        // Inflated with no parent; the size is supplied below through addContentView instead.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_legal_protocol, null);
        initViews(root);
        //dialog的宽度
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Width is 80% of the screen, e.g. 1080 px gives 864 px. The -2 height is
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        int resultWidth = (int) (width * 0.8f);
        addContentView(root, new ViewGroup.LayoutParams(resultWidth, -2));
        // With both flags false, neither the back key nor an outside touch can close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        return this;
    }
    /**
     * Requires build() first, since the text views are null until initViews runs. protocolGuid and
     * startTime are captured by the agree handler and sent later.
     */
    public UserProtocolUpdateDialog setContent(String protocolName,String msg,String url,String protocolGuid,String startTime){
        //设置协议名称及提示信息
        protocolMsgText.setText(msg);
        // protocolName is inserted into the string resource and the result is parsed as HTML, so
        // the resource may carry markup.
        readProtocolText.setText(Html.fromHtml(getContext().getString(R.string.app_user_protocol_read_hint,protocolName)));
        //设置查看协议点击事件
        readProtocolText.setOnClickListener(new View.OnClickListener() {
            private DoubleTapCheck readTapCheck = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                if (!readTapCheck.checkNotDoubleTap()) {
                    return;
                }
                WebUtils.openWebPage(getContext(), url);
            }
        });
        //设置同意协议点击事件
        agreeText.setOnClickListener(new View.OnClickListener() {
            private DoubleTapCheck agreeTapCheck = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                if (!agreeTapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Sends the confirm request and switches to the main thread, so dismiss() runs on
                // the UI thread. Only the success callback dismisses; a failed request leaves the
                // dialog open.
                UserNetClient.INSTANCE
                        .createPlatformService(ProtocolService.class)
                        .confirmProtocol(new ProtocolConfirmAction(protocolGuid, startTime))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<Object>() {
                            @Override
                            public void onApiSuccess(Object data) {
                                // Calls super first so the base observer's own success handling
                                // still runs.
                                super.onApiSuccess(data);
                                dismiss();
                            }
                        });

            }
        });

        return this;
    }
}
