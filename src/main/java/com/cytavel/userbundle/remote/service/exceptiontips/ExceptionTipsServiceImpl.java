/*
 * Fetches disaster-recovery tip info from the platform backend for the current ad code, city code
 * and a scene, then either shows a tip dialog or hands one back to the caller. Both public methods
 * go to an overloaded requestExceptionTips, which builds the same request, fetches on the io
 * scheduler and handles the result on the main thread. The listener path reports true or false to
 * the listener, limits how often each guid's tip appears using the static popRecord map, and shows
 * the dialog through DialogPriorityShowUtil. The callback path only builds the dialog and passes
 * it on, without showing or counting it. The instance field dialog is shared by both paths, and
 * generateDialog reuses it while it is still on screen.
 */
package com.cytavel.userbundle.remote.service.exceptiontips;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.support.dialogpriority.DialogPriorityShowUtil;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.user.service.services.exceptiontips.IExceptionTipsService;
import com.cytavel.user.service.services.exceptiontips.ServiceExceptionListener;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.remote.service.exceptiontips.model.entity.DisasterRecoveryInfo;
import com.cytavel.userbundle.remote.service.exceptiontips.model.entity.DisasterRecoveryRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ExceptionTipsServiceImpl implements IExceptionTipsService {
    private static final String SP_NAME = "sp_exception_tips";
    /**
     * Combined with the guid in getCacheNumberKey; for guid "g1" the key is this prefix followed
     * directly by "g1".
     */
    private static final String SP_KEY_PREFX = "hello_exception_dialog_number";
    /**
     * Maps each guid key to how many times its dialog has been shown; static, so all instances
     * share one count, and it lives only in memory for the life of the process.
     */
    private static Map<String, Integer> popRecord = new HashMap<>();
    /**
     * The last dialog built by either path; generateDialog hands it back unchanged while it is
     * showing, and showDialog's dismiss listener reads it.
     */
    private Dialog dialog;

    @Override
    public void checkServiceException(final Activity activity, final String scene, final ServiceExceptionListener listener) {
        requestExceptionTips(activity, scene, listener);
    }

    @Override
    public void getExceptionTips(Activity activity, String scene, Function1<? super Dialog, Unit> callback) {
        requestExceptionTips(activity, scene, callback);
    }

    /**
     * While the current dialog is still on screen it is returned as is, so the new title and text
     * are ignored and no second dialog stacks on top; otherwise a fresh dialog is built and
     * replaces the field.
     */
    private Dialog generateDialog(Activity activity, String title, String text) {
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        dialog = new EasyBikeDialog.Builder(activity)
                .setCustomView(new ExceptionTipsDialogHelper(activity)
                        .createDialogView(title, text))
                .create();
        dialog.findViewById(R.id.btnTv).setOnClickListener(new View.OnClickListener() {
            // Created once per dialog's click listener, so repeated taps on the same button are
            // checked against each other.
            private final DoubleTapCheck tapChecker = new DoubleTapCheck();
            @Override
            public void onClick(View v) {
                // A tap that fails the check is dropped, with no click event logged and no
                // dismiss.
                if (!tapChecker.checkNotDoubleTap()) {
                    return;
                }
                UbtUtil.addPlatformClickBtn("APP_全局灾中提示弹窗" ,"APP_知道了", null);
                // Dismissing runs the dismiss listener set in showDialog, which notifies the
                // listener and releases the priority slot.
                dialog.dismiss();
            }
        });
        return dialog;
    }

    private String getCacheNumberKey(String guid) {
        return SP_KEY_PREFX + guid;
    }

    private int getPopNumberByGuid(String guid) {
        Integer integer = popRecord.get(getCacheNumberKey(guid));
        // A guid never shown has no entry and counts as 0.
        return integer != null ? integer : 0;
    }

    private void requestExceptionTips(final Activity activity, String scene, final ServiceExceptionListener listener) {
        // When the activity is already finishing or destroyed, no request is sent and the listener
        // is never called.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DisasterRecoveryRequest request = new DisasterRecoveryRequest();
        request.setAdCode(LocationManager.getInstance().getAdCode());
        request.setCityCode(LocationManager.getInstance().getCityCode());
        request.setDisasterRecoveryScene(scene);
        UserNetClient.instance.createPlatformService(DisasterRecoveryService.class)
                .fetchDisasterRecoveryInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DisasterRecoveryInfo>() {
                    @Override
                    public void onApiSuccess(DisasterRecoveryInfo info) {
                        handleInfo(info);
                    }

                    private void handleInfo(DisasterRecoveryInfo info) {
                        // The activity may have finished while the request was in flight; the
                        // listener is then not notified at all.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        // A null body counts as no service exception.
                        if (info == null) {
                            if (listener != null) {
                                listener.onServiceExceptionChanged(false);
                            }
                            return;
                        }
                        //是否无限制弹窗
                        if (info.getEjectWindowsNolimit()) {
                            if (listener != null) {
                                listener.onServiceExceptionChanged(true);
                            }
                            showDialog(activity, info, listener);
                            return;
                        }
                        //获取guid缓存弹窗的次数
                        int popedNumber = getPopNumberByGuid(info.getGuid());
                        // With numberOfWindows 2, the first two responses with the same guid show
                        // and raise the count to 1 and then 2; the third sees 2 >= 2 and reports
                        // false with no dialog. A limit of 0 or less never shows.
                        if (popedNumber >= info.getNumberOfWindows()) {
                            if (listener != null) {
                                listener.onServiceExceptionChanged(false);
                            }
                            return;
                        }

                        if (listener != null) {
                            listener.onServiceExceptionChanged(true);
                        }
                        showDialog(activity, info, listener);
                        //每次弹窗计数进行+1
                        int popedTimes = getPopNumberByGuid(info.getGuid());
                        savePopNumberByGuid(info.getGuid(), popedTimes + 1);
                    }

                    @Override
                    public void onApiFailed(int errorCode, String message) {
                        // Any API failure is reported as no exception, so callers do not wait on a
                        // result that never comes.
                        if (listener != null) {
                            listener.onServiceExceptionChanged(false);
                        }
                    }

                    @Override
                    public void notLoginOrTokenInvalid() {
                        // The base class's own handling of an invalid login runs before the
                        // listener is told false.
                        super.notLoginOrTokenInvalid();
                        if (listener != null) {
                            listener.onServiceExceptionChanged(false);
                        }
                    }
                });


    }

    /**
     * On a finishing or destroyed activity the callback is never invoked, so callers cannot count
     * on a reply.
     */
    private void requestExceptionTips(final Activity activity, String scene, Function1<? super Dialog, Unit> callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        DisasterRecoveryRequest request = new DisasterRecoveryRequest();
        request.setAdCode(LocationManager.getInstance().getAdCode());
        request.setCityCode(LocationManager.getInstance().getCityCode());
        request.setDisasterRecoveryScene(scene);
        UserNetClient.instance.createPlatformService(DisasterRecoveryService.class)
                .fetchDisasterRecoveryInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<DisasterRecoveryInfo>() {
                    @Override
                    public void onApiSuccess(DisasterRecoveryInfo info) {
                        handleInfo(info);
                    }

                    private void handleInfo(DisasterRecoveryInfo info) {
                        // The base class's success handling runs first, then the callback gets the
                        // dialog or null.
                        super.onApiSuccess(info);
                        if (info == null) {
                            callback.invoke(null);
                        } else {
                            // Stored in the field so a later generateDialog reuses it while it is
                            // showing; showing it is left to the callback's owner, and nothing is
                            // counted.
                            dialog = generateDialog(activity, EmptyUtils.nullToEmpty(info.getTitle()), EmptyUtils.nullToEmpty(info.getText()));
                            callback.invoke(dialog);
                        }
                    }

                    @Override
                    public void onApiFailed(int errorCode, String message) {
                        // Failure gives the callback null, the same as an empty body.
                        callback.invoke(null);
                    }
                });


    }

    private void savePopNumberByGuid(String guid, int popedNumber) {
        popRecord.put(getCacheNumberKey(guid), popedNumber);
    }

    /**
     * The dismiss listener is set again on each call, replacing any earlier one on a reused
     * dialog.
     */
    private void showDialog(Activity activity, DisasterRecoveryInfo info, final ServiceExceptionListener listener) {
        dialog = generateDialog(activity, EmptyUtils.nullToEmpty(info.getTitle()), EmptyUtils.nullToEmpty(info.getText()));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    // Called on dismiss, after onServiceExceptionChanged(true) was reported when
                    // the dialog was queued.
                    listener.onServiceException();
                }
                // Removes the field's dialog, not the dismissed instance passed in, then releases
                // the priority level so later dialogs can show.
                DialogPriorityShowUtil.removeDialog(ExceptionTipsServiceImpl.this.dialog);
                DialogPriorityShowUtil.Companion.reset();
            }
        });
        DialogPriorityShowUtil.showDialog(activity, 3000, dialog);
    }

}
