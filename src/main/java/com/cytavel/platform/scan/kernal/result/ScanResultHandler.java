/*
 * Routes a decoded scan or a manual bike check to whoever should act on it. Auto text that does
 * not parse locally is sent to the server: an available answer opens the returned URL in a web
 * page and finishes the screen, and otherwise the view shows result-unavailable. Parsed results
 * and manual checks are routed in priority order: the current task's receiver if the task accepts
 * the type, else the observer registered for the type or mode, else the task's receiver with its
 * last flag set to false. Each route records a tracking event naming the handler that was chosen.
 */
package com.cytavel.platform.scan.kernal.result;

import android.app.Activity;

import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BasePointUbtEvent;
import com.cytavel.hiubt.event.CustomUbtEvent;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.platform.scan.internal.fetchresult.model.GetResultRequest;
import com.cytavel.platform.scan.internal.fetchresult.model.ServerResult;
import com.cytavel.platform.scan.internal.manual.model.entity.CheckBikeNo;
import com.cytavel.platform.scan.internal.net.ScanCodeService;
import com.cytavel.platform.scan.internal.net.ScanNetClient;
import com.cytavel.platform.scan.kernal.bean.ScanBean;
import com.cytavel.platform.scan.kernal.code.CodeAnalysisKt;
import com.cytavel.platform.scan.kernal.intes.IAutoScanView;
import com.cytavel.platform.scan.kernal.intes.IManualScanView;
import com.cytavel.platform.scan.kernal.manager.ScanManager;
import com.cytavel.platform.scan.kernal.manager.ScanTask;
import com.cytavel.platform.scan.kernal.whatcher.AbstractScanObserver;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.router.HelloRouter;
import com.cytavel.ui.widget.HMUIToast;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 扫码结果处理器
 */
public class ScanResultHandler {

    /**
     * A reqCode of zero is passed on as the success flag. taskId must match the task currently
     * held by ScanManager, or the result is only logged as taskNull. Exceptions in the synchronous
     * part are tracked and swallowed, but the network callbacks run later, outside this try.
     */
    public static void handleAutoResult(final int reqCode, final String scanResult, final IAutoScanView scanView, final String taskId) {

        try {

            final ScanBean bean = CodeAnalysisKt.analyzeCode(scanResult);
            logScanDone(scanResult, bean);
            // A null bean means the text did not parse locally, so the raw text goes to the server
            // for lookup instead of being routed.
            if (bean == null) {
                final GetResultRequest request = new GetResultRequest();
                request.setOriginalCode(scanResult);
                if (scanView != null) {
                    scanView.showLoading();
                }
                // Callbacks are moved to the main thread because they change the view.
                ScanNetClient
                        .INSTANCE
                        .createService(ScanCodeService.class)
                        .fetchResult(request)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver<ServerResult>() {
                            @Override
                            public void notLoginOrTokenInvalid() {
                                // On a missing login or an invalid token, this hides loading and
                                // starts logout, but only when a view exists to supply the
                                // Context.
                                if (scanView != null) {
                                    scanView.hideLoading();
                                    final IAccountService accountService =
                                            HelloRouter.getService(IAccountService.class);
                                    if (accountService != null) {
                                        accountService.startLogout(scanView.getContext());
                                    }
                                }
                            }

                            @Override
                            public void onApiFailed(int code, String message) {
                                // On failure, hides loading, shows a fixed network-error toast and
                                // reports the scan as failed.
                                if (scanView != null) {
                                    scanView.hideLoading();
                                    HMUIToast.toast(scanView.getContext(), "网络异常，请稍后再试");
                                    scanView.onScanFailed();
                                }
                            }

                            @Override
                            public void onApiSuccess(ServerResult serverResult) {
                                handleResult(serverResult);
                            }

                            public void handleResult(ServerResult serverResult) {
                                if (scanView != null) {
                                    scanView.hideLoading();
                                }
                                // Without a result or a scanView there is nothing to show; the code below
                                // dereferences scanView.
                                if (serverResult == null || scanView == null) {
                                    return;
                                }
                                // When the result is available, opens its real value in a web page
                                // and finishes the scan screen; the view's Context must be an
                                // Activity here or the cast throws.
                                if (serverResult.getAvailable()) {
                                    WebStarter.from(scanView.getContext())
                                            .setUrl(serverResult.getRealValue())
                                            .start();
                                    ((Activity)scanView.getContext()).finish();
                                } else {
                                    handleUnavailableResult(scanResult, scanView);
                                }
                            }
                        });
                // The server path ends here and never consults the task.
                return;
            }

            ScanTask task = ScanManager.getTask(taskId);
            if (task != null) {
                // First choice is the task's own receiver, used only if the task lists this type;
                // the final true tells the receiver that the matching task handled it.
                if (task.supportsType(bean.getType()) && task.getResultService() != null) {
                    ScanResultService s = task.getResultService();
                    logTaskConsume(scanView,bean,s == null ? "typeResultServiceNull" : s.getClass().getSimpleName());
                    task.getResultService().handleAutoScan(
                            reqCode == 0,
                            bean.getCode(),
                            bean.getType(),
                            scanView,
                            true
                    );
                } else {
                    // Second choice is an observer registered for this type, which also gets the
                    // task's bike number.
                    AbstractScanObserver observer = ScanManager.getAutoObserver(bean.getType());
                    if (observer != null) {
                        logTaskConsume(scanView,bean,observer.getClass().getSimpleName());
                        observer.dispatchAutoScan(
                                reqCode == 0,
                                task.getBikeNo(),
                                bean.getCode(),
                                bean.getType(),
                                scanView,
                                true
                        );
                    } else {
                        // Last resort is the task's receiver even though the type did not match,
                        // flagged false; with no receiver the result is only logged.
                        logTaskConsume(scanView,bean,task.getResultService() == null ? "resultServiceNull" : task.getResultService().getClass().getSimpleName());
                        if (task.getResultService() != null) {
                            task.getResultService().handleAutoScan(
                                    reqCode == 0,
                                    bean.getCode(),
                                    bean.getType(),
                                    scanView,
                                    false
                            );
                        }
                    }
                }
            } else {
                // No task for this id: the result is only logged, and the view gets no callback,
                // so loading and failure states are left as they are.
                logTaskConsume(scanView,bean,"taskNull");
            }
        } catch (Exception e) {
            HiUBT.getInstance().trackEvent(new CustomUbtEvent("ScanResultHandler:" + e.getMessage(), "scan_exception"));
            Logger.debugWithThrowable("Scan", e);
        }
    }

    /**
     * Mirrors the auto path but keys on CheckBikeNo's int bike type: matchesType against the task,
     * then the observer for that mode, then the task's receiver flagged false. The success flag is
     * always true because failed checks never reach routing.
     */
    public static void handleManualResult(final CheckBikeNo bike,
                                          final String source,
                                          final IManualScanView scanView,
                                          final String taskId) {
        // A null bike, or one whose status is false, counts as a failed check: it is logged as
        // bikeNoNotStatus and the view's onScanFailed is called.
        if (bike != null && bike.isStatus()) {
            final int bikeType = bike.getBikeType();
            final ScanTask task = ScanManager.getTask(taskId);
            // Unlike the auto path, a missing task here is neither logged nor reported to the
            // view.
            if (task != null) {
                if (task.matchesType(bikeType) && task.getResultService() != null) {
                    ScanResultService s = task.getResultService();
                    logManualConsume(bike,scanView,s == null ? "typeResultServiceNull" : s.getClass().getSimpleName());
                    task.getResultService().handleManualScan(
                            true,
                            source,
                            bikeType,
                            scanView,
                            bike.isMissBike(),
                            true
                    );
                } else {
                    // Observers are looked up by mode, the same int that the manual table was
                    // filled with from getMode.
                    AbstractScanObserver observer = ScanManager.getManualObserver(bikeType);
                    if (observer != null) {
                        logManualConsume(bike,scanView,observer.getClass().getSimpleName());
                        observer.dispatchManualScan(
                                true,
                                task.getBikeNo(),
                                source,
                                bikeType,
                                bike.isMissBike(),
                                scanView,
                                true
                        );
                    } else {
                        // Same fallback as the auto path: the task's receiver takes the result
                        // flagged false, or nothing happens beyond the log.
                        logManualConsume(bike,scanView,task.getResultService() == null ? "ResultServiceNull" : task.getResultService().getClass().getSimpleName());
                        if (task.getResultService() != null) {
                            task.getResultService().handleManualScan(
                                    true,
                                    source,
                                    bikeType,
                                    scanView,
                                    bike.isMissBike(),
                                    false
                            );
                        }
                    }
                }
            }
        } else {
            logManualConsume(bike,scanView,"bikeNoNotStatus");
            if (scanView != null) {
                scanView.onScanFailed();
            }
        }
    }

    private static void handleUnavailableResult(String scanResult, IAutoScanView scanView) {
        if (scanView != null) {
            scanView.showResultUnavailable();
        }
    }

    /**
     * Records which handler took an auto result, as a simple class name or a fixed marker such as
     * taskNull; a null view or bean is logged as an empty string.
     */
    private static void logTaskConsume(IAutoScanView scanView,ScanBean scanBean,String handler) {
        BasePointUbtEvent event = new BasePointUbtEvent("scan.taskConsume","platform");
        event.putBusinessInfo("handler",handler);
        event.putBusinessInfo("scanView",scanView == null ? "" : scanView.getClass().getSimpleName());
        event.putBusinessInfo("scanBean",scanBean != null ? scanBean.toString() : "");
        HiUBT.getInstance().trackEvent(event);
    }

    /**
     * Records the manual route with the bike type and missBike flag; a null bike gives empty
     * strings for both.
     */
    private static void logManualConsume(CheckBikeNo bike, IManualScanView scanView,String handler){
        BasePointUbtEvent event = new BasePointUbtEvent("scan.manualConsume","platform");
        event.putBusinessInfo("handler",handler);
        event.putBusinessInfo("scanView", scanView == null ? "" : scanView.getClass().getSimpleName());
        event.putBusinessInfo("type", bike == null ? "" : String.valueOf(bike.getBikeType()));
        event.putBusinessInfo("missBike",bike != null ? String.valueOf(bike.isMissBike()) : "");
        HiUBT.getInstance().trackEvent(event);
    }
    /**
     * Runs before the null check on the bean, so text that fails to parse is still recorded, with
     * an empty scanBean and the raw scanResult.
     */
    private static void logScanDone(String scanResult,ScanBean bean) {
        BasePointUbtEvent event = new BasePointUbtEvent("scan.done","platform")
                .putBusinessInfo("handler","ScanResultHandler")
                .putBusinessInfo("scanBean",bean == null ? "" : bean.toString())
                .putBusinessInfo("scanResult",scanResult);
        HiUBT.getInstance().trackEvent(event);
    }
}
