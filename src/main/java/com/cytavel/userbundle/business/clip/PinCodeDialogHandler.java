/*
 * Home dialog handler for matched pin-code commands. intercept parses the incoming data into a
 * MatchEntity and records an exposure event. It then either shows a dialog on an AppCompatActivity
 * or reports an abort reason to the IHomeDialogCallback. Command type "8" leads to the award
 * dialog, after the command is saved locally and an activity code is checked; other types show the
 * normal pin-code dialog. prepareDialog gives the callback to the dialog and reports onDismissed
 * on dismissal unless the dialog marks itself handled.
 */
package com.cytavel.userbundle.business.clip;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.routerprotocol.service.homepage.homedialog.DataParseUtil;
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogCallback;
import com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler;
import com.cytavel.userbundle.business.clip.model.MatchEntity;
import com.cytavel.userbundle.utils.PinCodeUtils;

/**
 * 口令拦截器
 */
public class PinCodeDialogHandler implements IHomeDialogHandler {

    /**
     * 准备口令Dialog
     */
    private void prepareDialog(IHomeDialogCallback callback, BasePinCodeDialog dialog) {
        // The dialog receives the callback too, so it can report through it on its own.
        dialog.setCallback(callback);
        dialog.setDialogListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dialog that marks itself handled does not also send onDismissed.
                if (!dialog.isHandled()) {
                    callback.onDismissed();
                }
            }
        });
    }

    @Override
    public void intercept(Context context, Object data, final IHomeDialogCallback callback) {
        final String abortReason;
        final MatchEntity matchEntity = DataParseUtil.toBean(data, MatchEntity.class);
        // Every path must call onShowing or onHomeDialogAbort exactly once so the home dialog queue can
        // move on.
        if (matchEntity != null) {
            // 口令类型"8"弹出领奖dialog, 其余弹普通口令dialog
            if (!"8".equals(matchEntity.getCommandType())) {
                // Exposure is tracked before the context check, so it is logged even when the
                // dialog is then aborted.
                trackHKLNormalCommand(matchEntity);
                final BasePinCodeDialog dialog = PinCodeDialog.Companion.newInstance(matchEntity);
                // Here the dialog is prepared before it is shown; the award branch below prepares
                // it after showInActivity.
                prepareDialog(callback, dialog);
                if (context instanceof AppCompatActivity) {
                    dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "PinCodeDialog");
                    callback.onShowing();
                } else {
                    // Showing needs a support FragmentManager, which only an AppCompatActivity
                    // provides here.
                    abortReason = "context非activity";
                    callback.onHomeDialogAbort(abortReason);
                }
            } else {
                // 将口令存本地
                PinCodeUtils.INSTANCE.saveCommand(context, matchEntity.getCommand());
                trackHelloAwardCommand(matchEntity);
                // The command is already saved and tracked before this check, so both happen even
                // when the award dialog is aborted.
                if (matchEntity.getActivityCode() == null) {
                    abortReason = "没有ActivityCode信息";
                    callback.onHomeDialogAbort(abortReason);
                } else {
                    final BasePinCodeDialog dialog = PinCodeAwardDialog.Companion.newInstance(matchEntity);
                    if (context instanceof AppCompatActivity) {
                        dialog.showInActivity((AppCompatActivity) context);
                        prepareDialog(callback, dialog);
                    } else {
                        // instanceof is false for null, so a null context and a context that is
                        // not an AppCompatActivity both end here.
                        abortReason = "context=null";
                        callback.onHomeDialogAbort(abortReason);
                    }
                }
            }
        } else {
            // Reached when DataParseUtil.toBean yields null for the data.
            abortReason = "无数据";
            callback.onHomeDialogAbort(abortReason);
        }
    }

    /**
     * Builds a platform exposure event for normal commands; the "password" key carries the command
     * type, not the command text.
     */
    private void trackHKLNormalCommand(MatchEntity matchEntity) {
        BasePointUbtEvent event = new BasePointUbtEvent("triggerExpose_hklnormal","platform");
        event.putBusinessInfo("commandName",matchEntity.getCommandName());
        event.putBusinessInfo("password",matchEntity.getCommandType());
        event.putBusinessInfo("command",matchEntity.getCommand());
        HiUBT.getInstance().trackEvent(event);
    }


    /**
     * Exposure event for award commands, carrying the command and its channel code.
     */
    private void trackHelloAwardCommand(MatchEntity matchEntity) {
        BasePointUbtEvent event = new BasePointUbtEvent("triggerExpose_wxkl","platform");
        event.putBusinessInfo("command",matchEntity.getCommand());
        event.putBusinessInfo("channelCode",matchEntity.getChannelCode());
        HiUBT.getInstance().trackEvent(event);
    }
}
