/*
 * Drives a screen listing withholding (automatic payment) agreements: it fetches the list from a
 * platform service after a short delay, and opens agreements through a single channel or a channel
 * picked in a dialog. It closes agreements through confirmation dialogs followed by an unsign or
 * verification flow, and patches the adapter rows in place. A local broadcast receiver registered
 * in the constructor also updates rows when a sign status change is announced elsewhere. The
 * shared needRefresh flag decides whether onResume reloads the list: paths that have already
 * updated rows themselves clear it, and onResume sets it back to true. onDestroy disposes work,
 * drops any pending delayed load and unregisters the receiver.
 */
package com.cytavel.userbundle.business.wallet.withhold.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.allpay.HelloAllPay;
import com.cytavel.allpay.sign.OnSignResultListener;
import com.cytavel.allpay.sign.model.entity.SignContractBean;
import com.cytavel.allpay.sign.model.entity.UnSignContractBean;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.observer.model.AppState;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.HMUILoadingDialog;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.userbundle.business.wallet.withhold.CytaVelUserDialog;
import com.cytavel.userbundle.business.wallet.withhold.UserSelectSignDialog;
import com.cytavel.userbundle.business.wallet.withhold.WithholdActivity;
import com.cytavel.userbundle.business.wallet.withhold.WithholdAdapter;
import com.cytavel.userbundle.business.wallet.withhold.WithholdService;
import com.cytavel.userbundle.business.wallet.withhold.model.api.WithholdListAction;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.SignChannelItem;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.Withhold;
import com.cytavel.userbundle.business.wallet.withhold.model.entity.WithholdListData;
import com.cytavel.userbundle.business.wallet.withhold.receiver.WithholdReceiver;
import com.cytavel.userbundle.business.zmsign.SignActivity;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUbtUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WithholdPresenterImpl extends AbstractMustLoginPresenter implements WithholdPresenter
{
    /**
     * Sentinel returned by findPositionByType when no row matches; showChannelSelect also uses it
     * as the value for a missing icon.
     */
    private static final int NO_INDEX = -1;
    /**
     * Compared together with RESULT_CODE in onActivityResult; the view is finished only when both
     * codes are 17.
     */
    private static final int REQUEST_CODE = 17;
    private static final int RESULT_CODE = 17;
    private View mView;
    private WithholdReceiver receiver;
    /**
     * Set after a successful close verification so that finishWithResult can report RESULT_OK to
     * the caller.
     */
    private boolean hasClosed;
    /**
     * Display names keyed by channel string; showChannelSelect drops any channel that has no entry
     * here.
     */
    private Map<String, String> channelNames = new HashMap<>();
    /**
     * Icon resource ids keyed by channel string; a channel without a positive id is left out of
     * the picker.
     */
    private Map<String, Integer> channelIcons = new HashMap<>();
    private final String alipayChannel = "alipay";
    private final String wxPayScoreChannel = "wxpayScore";
    /**
     * Kept so that a sign success or onResume can dismiss the picker if it is still open; each
     * call to showChannelSelect replaces it.
     */
    private UserSelectSignDialog signDialog;
    /**
     * Disposed in onDestroy together with the presenter's teardown.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the most recently posted delayed load task, so that onDestroy can remove it from the
     * handler queue.
     */
    private Runnable loadRunnable;
    /**
     * Created in the constructor with no looper argument, so it posts to the looper of the thread
     * that built the presenter.
     */
    private Handler handler;
    private HMUILoadingDialog loadingDialog;
    /**
     * Sign failure code that startSign treats as a user cancel and does not toast.
     */
    private static final int CANCEL_CODE = 5000;
    /**
     * True means the next onResume reloads the list; a path that has already set row state locally
     * clears it so the reload does not run over that state.
     */
    private boolean needRefresh = true;

    public WithholdPresenterImpl(Context context, View view)
    {
        super(context, view);
        this.context = context;
        this.mView = view;
        handler = new Handler();
        // Registered at construction so that broadcasts arriving while the page exists can update
        // rows; onDestroy unregisters it.
        registerReceiver2();
        channelNames.put(alipayChannel, "支付宝免密支付");
        channelNames.put(wxPayScoreChannel, "微信支付分免密支付");
        channelIcons.put(alipayChannel, R.drawable.user_sign_agreement_channel_alipay);
        channelIcons.put(wxPayScoreChannel, R.drawable.user_sign_agreement_wechat);
        // Built once here and reused by showLoading and dismissLoading.
        initLoadingDialog();
    }

    /**
     * Does a linear scan and returns the index of the first row whose type equals the given type.
     * It returns NO_INDEX when the adapter or its list is null or empty, or when nothing matches.
     * Example: rows of types RIDE and CAR with type CAR gives 1. Each row's type must be non-null,
     * because equals is called on it.
     */
    private int findPositionByType(String type)
    {
        WithholdAdapter adapter = mView.getAdapter();
        if (adapter == null || adapter.getWithholds() == null)
        {
            return NO_INDEX;
        }
        List<Withhold> withholds = adapter.getWithholds();
        if (EmptyUtils.isEmpty(withholds))
        {
            return -1;
        }
        for (int i = 0; i < withholds.size(); i++)
        {
            Withhold withhold = withholds.get(i);
            if (withhold.getType().equals(type))
            {
                return i;
            }
        }
        return NO_INDEX;
    }

    /**
     * The isShowing guard lets callers dismiss without knowing whether the dialog is up.
     */
    private void dismissLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Safe to call before any picker exists, because of the null check.
     */
    private void dismissSignDialog()
    {
        if (signDialog != null && signDialog.isShowing())
        {
            signDialog.dismiss();
        }
    }

    /**
     * Skips the call when the dialog is already visible, so repeated calls do not stack shows.
     */
    private void showLoading()
    {
        if (loadingDialog != null && !loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    /**
     * The back key can cancel the dialog but a touch outside cannot; the null check keeps it to a
     * single instance.
     */
    private void initLoadingDialog()
    {
        if (loadingDialog == null)
        {
            HMUILoadingDialog.Builder builder = new HMUILoadingDialog.Builder(context);
            builder.setTipWord("正在加载中");
            loadingDialog = builder.build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
        }
    }

    /**
     * Empty or null messages are ignored, and any exception thrown while toasting is printed
     * instead of propagated.
     */
    private void showToast(String message)
    {
        try
        {
            if (TextUtils.isEmpty(message))
            {
                return;
            }
            HMUIToast.toast(context, message);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the view's loading state at once, then runs the request 2000 ms later on the handler.
     * The response is observed on the main thread and bound to the presenter's lifecycle through
     * autoDispose. Success hides loading and hands the list to the view; failure passes the error
     * to the base presenter and hides loading.
     */
    @Override
    public void loadWithholdList()
    {
        mView.showLoading();
        // Storing the runnable in the field lets onDestroy cancel the delayed request if the page
        // closes within the delay.
        handler.postDelayed(loadRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                WithholdService service = UserNetClient.instance.createPlatformService(WithholdService.class);
                WithholdListAction action = new WithholdListAction();
                // autoDispose ties the subscription to this presenter, so the callbacks stop once
                // it is torn down.
                service.queryWithholdList(action)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(WithholdPresenterImpl.this.autoDispose())
                        .subscribe(new ApiObserver()
                        {
                            @Override
                            public void onApiSuccess(Object data)
                            {
                                // The observer is raw, so the payload arrives as Object and is
                                // cast to the list type here.
                                handleListData((WithholdListData) data);
                            }

                            public void handleListData(WithholdListData data)
                            {
                                super.onApiSuccess(data);
                                // Results that arrive after destroy are dropped, so the view is
                                // not touched once it is gone.
                                if (WithholdPresenterImpl.this.isDestroy())
                                {
                                    return;
                                }
                                mView.hideLoading();
                                // A null payload leaves the shown list as it is.
                                if (data == null)
                                {
                                    return;
                                }
                                // The view receives the payload's list as given; the shown code
                                // does not filter or copy it.
                                mView.showWithholds(data.getList());
                            }

                            @Override
                            public void onApiFailed(int errorCode, String message)
                            {
                                // Failures after destroy are ignored entirely; otherwise the base
                                // presenter handles the error code and message before loading is
                                // hidden.
                                if (WithholdPresenterImpl.this.isDestroy())
                                {
                                    return;
                                }
                                WithholdPresenterImpl.super.onApiFailed(errorCode, message);
                                mView.hideLoading();
                            }

                        });
            }
        }, 2000);

    }

    /**
     * Chooses how to open an agreement. One allowed channel signs directly, several open the
     * channel picker, and a null or empty list falls back to the alipay channel key. Example:
     * channels alipay and wxpayScore open the picker; only wxpayScore signs with it straight away.
     */
    private void signWithhold(Withhold withhold)
    {
        String type = withhold.getType();
        List<String> canSignChannelList = withhold.getCanSignChannelList();
        if (canSignChannelList != null && !canSignChannelList.isEmpty())
        {
            if (canSignChannelList.size() == 1)
            {
                String channel = canSignChannelList.get(0);
                startSign(type, channel);
            } else
            {
                showChannelSelect(withhold, type, canSignChannelList);
            }
        } else
        {
            String channel = alipayChannel;
            startSign(type, channel);
        }
        // Analytics for RIDE and CAR are sent on every call, including when only the picker has
        // been shown and no channel has been chosen yet.
        if ("RIDE".equals(type))
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "开通业务名");
            map.put("additionValue", "骑行车费代扣");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击去开通", "单车", map);
        }
        else if ("CAR".equals(type))
        {
            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "开通业务名");
            map.put("additionValue", "打车车费代扣");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击去开通", "打车代扣", map);
        }
    }

    /**
     * Sends an unsign request for the row's scene type; the context must be an Activity for the
     * cast. On success the row at position is marked closed and a scene-specific message is shown,
     * with unlisted types getting the generic message. On failure the list is reloaded from the
     * server and the message is toasted.
     */
    final void unsignContract(Withhold withhold, int position)
    {
        final String channelType = withhold.getType();
        UnSignContractBean bean = new UnSignContractBean();
        bean.setActionOrigin("AgreementManagePage");
        bean.setSceneType(channelType);
        HelloAllPay.unsignContract((Activity) context, bean, new OnSignResultListener()
        {
            @Override
            public void onSuccess()
            {
                // The listener may fire after the page state has changed, so a missing view ends
                // the callback.
                if (mView == null)
                {
                    return;
                }
                // When the page is not on top, the next onResume would reload over the local row
                // change, so that reload is suppressed.
                if (!isWithholdPageTop())
                {
                    needRefresh = false;
                }
                // The position is the one captured when the dialog opened; updateItemStatus
                // ignores it if the list has since shrunk past it.
                updateItemStatus(position, false);
                if ("CAR".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_car_close));
                }
                else if ("RIDE".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_close));
                }
                else if ("EV_RIDE_CARD_MONTHLY".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.user_str_moped_withhold_closed));
                }
                else if ("TRAIN".equals(channelType) || "TRAIN_NEW".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_train_close));
                }
                else if ("BATTERY_CHANGE_CARD".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_battery_change_card_close));
                }
                else if ("POWERSTATION".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_power_station_close));
                }
                else if ("EBIKE_RENT_MEMBER".equals(channelType))
                {
                    mView.showMessage(context.getString(R.string.withhold_ebike_rent_member_close));
                }
                else if ("DRIVERLIFE_ELEC_CHARGEFEE".equals(channelType)) {
                    mView.showMessage(context.getString(R.string.withhold_driverlife_elec_chargefee_close));
                }
                else
                {
                    mView.showMessage(context.getString(R.string.withhold_sfc_close));
                }
            }

            @Override
            public void onFail(int code, String message)
            {
                // Reloading resyncs the row switch with the server, since the switch may already
                // show the attempted state.
                loadWithholdList();
                showToast(message);
            }
        });
        // This click event is recorded as soon as the unsign starts, before its result is known.
        if ("RIDE".equals(channelType))
        {

            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击骑行车费代扣挽留弹窗右按钮", "单车", null);
        } else if ("CAR".equals(channelType))
        {
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击打车车费代扣挽留弹窗立即关闭", "打车代扣", null);
        }

    }

    /**
     * Only an open event starts signing; a false isOpen does nothing here.
     */
    @Override
    public void onSignClick(boolean isOpen, Withhold withhold, int position)
    {
        if (isOpen)
        {
            signWithhold(withhold);
        }
    }

    @Override
    public void onCloseClick(boolean isOpen, Withhold withhold, int position)
    {
        // Nothing to do for this switch event
    }

    /**
     * Retention dialog for closing an agreement: the cancel button only logs a click, and the
     * confirm button starts launchCloseVerify. The context must be a FragmentActivity, because the
     * dialog is shown through its support fragment manager.
     */
    private void showCloseDialog(final Withhold withhold, final int position)
    {

        buildDialog(R.string.withhold_monthly_dialog_close_prompt, R.string.withhold_monthly_dialog_close_tips,
                R.string.withhold_dialog_close_cancel,
                new android.view.View.OnClickListener()
                {
                    // Each listener owns its own DoubleTapCheck, so a quick tap on one button does
                    // not block the other.
                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v)
                    {
                        if (!doubleTapCheck.checkNotDoubleTap())
                        {
                            return;
                        }
                        UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击自动续费挽留弹窗左按钮", "单车", null);
                    }
                }, R.string.withhold_dialog_close_confirm,
                new android.view.View.OnClickListener()
                {
                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v)
                    {
                        if (!doubleTapCheck.checkNotDoubleTap())
                        {
                            return;
                        }
                        launchCloseVerify(withhold, position);
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Records that the user chose to continue closing, tagged with the agreement's scene type.
     */
    private void trackClosePopupClose(Withhold withhold)
    {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("agreementScene", withhold.getType());
        UserUbtUtil.clickButton("platform.agreementPay.management",
                "platform.agreementPay.ride.close.popup.close",
                extras);
    }

    /**
     * Records that the user chose to keep the agreement open, tagged with the agreement's scene
     * type.
     */
    private void trackClosePopupOpen(Withhold withhold)
    {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("agreementScene", withhold.getType());
        UserUbtUtil.clickButton("platform.agreementPay.management",
                "platform.agreementPay.ride.close.popup.open",
                extras);
    }

    /**
     * Two-button confirmation before an unsign. The type 1 button dismisses the dialog, logs the
     * choice and unsigns; the type 0 button dismisses and logs only. Touching outside or pressing
     * back also closes it, with no unsign, and an exposure event is logged once the dialog is
     * shown.
     */
    private void showCloseConfirmDialog(final Withhold withhold, final int position)
    {
        HMUIDialogHelper.Builder02 builder = new HMUIDialogHelper.Builder02(context)
                .setMessage(context.getString(R.string.order_alipay_title))
                .setTitle(context.getString(R.string.order_alipay_subtitle));
        final IDialogContentProvider.ButtonParams button = new IDialogContentProvider.ButtonParams();
        button.setText(context.getString(R.string.order_alipay_continueclose));
        button.setType(1);
        button.setClickListener(new android.view.View.OnClickListener()
        {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(android.view.View v)
            {
                if (!doubleTapCheck.checkNotDoubleTap())
                {
                    return;
                }
                // Dismissing before unsignContract keeps this dialog from staying on screen over
                // the unsign flow.
                HMUIDialogHelper.dismissDialog(v);
                trackClosePopupClose(withhold);
                unsignContract(withhold, position);
            }
        });
        IDialogContentProvider.ButtonParams button02 = new IDialogContentProvider.ButtonParams();
        button02.setText(context.getString(R.string.order_alipay_stayoen));
        button02.setType(0);
        button02.setClickListener(new android.view.View.OnClickListener()
        {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(android.view.View v)
            {
                if (!doubleTapCheck.checkNotDoubleTap())
                {
                    return;
                }
                HMUIDialogHelper.dismissDialog(v);
                trackClosePopupOpen(withhold);
            }
        });
        builder.setButton(button);
        builder.setButton(button02);
        HMUIAlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        trackClosePopup(withhold);
    }

    /**
     * Opens SignActivity's verification flow with no extras. On success the row is marked closed
     * and hasClosed is set, so the page returns RESULT_OK when it finishes. On failure only a
     * message is shown and the row keeps its state.
     */
    private void launchCloseVerify(Withhold withhold, final int position)
    {
        SignActivity.startSignAndPay(context, false, (Bundle) null, new SignActivity.Callback()
        {
            @Override
            public void onSuccess()
            {
                mView.showMessage(context.getString(R.string.withhold_close_success));
                updateItemStatus(position, false);
                hasClosed = true;
            }

            @Override
            public void onFailure(SignActivity.Callback.FailureType type)
            {
                mView.showMessage(context.getString(R.string.withhold_close_fail));
            }
        });
        // Logged when the verification is launched, not when it completes.
        UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击自动续费挽留弹窗右按钮", "单车", null);
    }

    /**
     * Builds a sign request for the scene and channel and hands it to the payment library, which
     * shows its own loading view. On success it closes the loading and picker dialogs, reloads the
     * list and shows a scene-specific message, with unlisted types getting the generic one. On
     * failure it toasts the message unless the code is CANCEL_CODE.
     */
    private void startSign(final String sceneType, String channel)
    {
        SignContractBean bean = new SignContractBean();
        bean.setSignChannel(channel);
        bean.setCreditModel("normal");
        bean.setActionOrigin("AgreementManagePage");
        bean.setSceneType(sceneType);
        bean.setNeedLoadingView(true);
        // Cleared before the external sign flow starts, so the onResume that follows the return
        // does not reload; the success path reloads on its own instead.
        needRefresh = false;
        HelloAllPay.signContract((Activity) context, bean, new OnSignResultListener()
        {
            @Override
            public void onSuccess()
            {
                dismissLoading();
                dismissSignDialog();
                // The whole list is fetched again rather than one row patched, so the new status
                // comes from the server.
                loadWithholdList();
                if ("CAR".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_car_open));
                }
                else if ("RIDE".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_open));
                }
                else if ("TRAIN".equals(sceneType) || "TRAIN_NEW".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_train_open));
                }
                else if ("BATTERY_CHANGE_CARD".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_battery_change_card_open));
                }
                else if ("POWERSTATION".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_power_station_open));
                }
                else if ("EBIKE_RENT_MEMBER".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_ebike_rent_member_open));
                }
                else if ("DRIVERLIFE_ELEC_CHARGEFEE".equals(sceneType))
                {
                    mView.showMessage(context.getString(R.string.withhold_driverlife_elec_chargefee_open));
                }
                else
                {
                    mView.showMessage(context.getString(R.string.withhold_sfc_open));
                }
            }

            @Override
            public void onFail(int code, String message)
            {
                dismissLoading();
                // Code 5000 is treated as the user backing out, so no toast is shown for it.
                if (code != CANCEL_CODE)
                {
                    showToast(message);
                }
            }
        });


    }

    /**
     * Turns channel keys into picker items, keeping their order and dropping any key that lacks a
     * name or a positive icon. Example: alipay plus an unmapped key gives one item. Picking an
     * item signs the same scene type with the chosen channel.
     */
    private void showChannelSelect(final Withhold withhold, final String sceneType, List<String> channelList)
    {
        List<SignChannelItem> channelItems = new ArrayList<>();
        for (String channel : channelList)
        {
            Integer icon = channelIcons.get(channel);
            String channelName = channelNames.get(channel);
            // A null or non-positive icon becomes NO_INDEX, so the positive check below rejects
            // the channel.
            icon = icon != null && icon > 0 ? icon : NO_INDEX;
            if (icon > 0 && !TextUtils.isEmpty(channelName))
            {
                channelItems.add(new SignChannelItem(channelName, channel, icon));
            }
        }
        // Replaces the field, so the dismiss calls elsewhere act on the latest picker.
        signDialog = new UserSelectSignDialog(context, channelItems, withhold.getName());
        signDialog.setOnChannelSelected(new Function1<String, Unit>()
        {
            @Override
            public Unit invoke(String channel)
            {
                startSign(sceneType, channel);
                return Unit.INSTANCE;
            }
        });
        signDialog.show();
    }

    /**
     * Sets the row's status to 1 for open or 0 for closed, in place, and refreshes just that row.
     * It does nothing when the adapter or list is null, the list is empty, or position is past the
     * last index. Example: 3 rows with position 3 is ignored.
     */
    private void updateItemStatus(int position, boolean status)
    {
        WithholdAdapter adapter = mView.getAdapter();
        if (adapter != null)
        {
            if (adapter.getWithholds() == null || adapter.getItemCount() == 0 || position > adapter.getItemCount() - 1)
            {
                return;
            }
            Withhold withhold = (Withhold) adapter.getWithholds().get(position);
            withhold.setStatus(status ? 1 : 0);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the pair 17 and 17 finishes the view; any other result is ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE)
        {
            mView.finish();
        }
    }

    /**
     * Compares the class name of the top activity reported by AppState with WithholdActivity; an
     * empty or null name counts as not on top.
     */
    private boolean isWithholdPageTop()
    {
        String topActivity = AppState.getInstance().getTopActivity();
        if (!TextUtils.isEmpty(topActivity) && topActivity.equals(WithholdActivity.class.getName()))
        {
            return true;
        }
        return false;
    }

    @Override
    public void finishWithResult(Activity activity)
    {
        // When nothing was closed the activity result is left as it was.
        if (hasClosed)
        {
            activity.setResult(Activity.RESULT_OK);
        }
    }

    /**
     * Confirmation for closing a moped card agreement; it passes 0 as content, so the dialog has
     * no body text. The cancel listener only runs the tap check, and confirm unsigns directly,
     * with no verification step.
     */
    private void showCloseMopedConfirmDialog(final Withhold withhold, final int position)
    {
        buildDialog(R.string.withhold_moped_monthly_dialog_close_prompt, 0,
                R.string.withhold_moped_dialog_close_cancel,
                new android.view.View.OnClickListener()
                {
                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v)
                    {
                        doubleTapCheck.checkNotDoubleTap();
                    }
                }, R.string.withhold_moped_dialog_close_confirm,
                new android.view.View.OnClickListener()
                {
                    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                    @Override
                    public void onClick(android.view.View v)
                    {
                        if (!doubleTapCheck.checkNotDoubleTap())
                        {
                            return;
                        }
                        unsignContract(withhold, position);
                    }
                }).show(((FragmentActivity) context).getSupportFragmentManager(), null);
    }

    private CytaVelUserDialog buildDialog(int title, int content, int cancel, android.view.View.OnClickListener cancelListener,
                                            int confirm, android.view.View.OnClickListener confirmListener)
    {

        // Resource ids are resolved to strings here; a content id below 1 is treated as absent and
        // passed as null. Example: 0 gives no body text.
        return CytaVelUserDialog.newInstance(R.layout.dialog_withhold, getString(title), content < 1 ? null : getString(content),
                getString(cancel), cancelListener, getString(confirm), confirmListener);
    }

    /**
     * Sends open or close analytics for the ride card auto-renew; the open branch also calls the
     * empty reserved hook first.
     */
    private void trackAutoRenew(boolean isOpen, Withhold withhold, int position)
    {
        if (isOpen)
        {

            reserved();
            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "开通业务名");
            map.put("additionValue", "单车骑行卡自动续费");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击去开通", "单车", map);

        } else
        {

            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "关闭业务名");
            map.put("additionValue", "单车骑行卡自动续费");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击关闭", "单车", map);
        }
    }

    private void reserved()
    {
        // Empty hook
    }

    /**
     * On open it sets needRefresh so the next onResume reloads the list and then logs. On close it
     * shows the moped confirmation dialog and logs the click.
     */
    private void trackMopedAutoRenew(boolean isOpen, Withhold withhold, int position)
    {
        if (isOpen)
        {
            needRefresh = true;

            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "开通业务名");
            map.put("additionValue", "助力车车骑行卡自动续费");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击去开通", "助力车", map);

        } else
        {
            showCloseMopedConfirmDialog(withhold, position);
            HashMap<String, String> map = new HashMap<>();
            map.put("additionType", "关闭业务名");
            map.put("additionValue", "助力车骑行卡自动续费");
            UbtUtil.addClickBtn("APP_支付宝代扣项列表页", "APP_点击关闭", "单车", map);
        }
    }

    /**
     * Exposure event for the close confirmation popup, tagged with the scene type.
     */
    private void trackClosePopup(Withhold withhold)
    {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("agreementScene", withhold.getType());
        UserUbtUtil.exposeInCategory("platform", "platform.agreementPay.management",
                "platform.agreementPay.ride.close.popup", "", extras);
    }

    /**
     * Listens on the local action string for status changes. The receiver and its listener are
     * created only once, and each call registers it again. A change for a scene with a matching
     * row updates that row; a scene with no row is ignored.
     */
    private void registerReceiver2()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cytavel.sign.withhold");
        if (receiver == null)
        {
            receiver = new WithholdReceiver();
            receiver.setWithholdStatusListener(new WithholdReceiver.OnWithholdStatusListener()
            {
                @Override
                public void onWithholdStatusChanged(String alipayScene, boolean isOpened)
                {
                    if (mView == null)
                    {
                        return;
                    }
                    // Cleared before the lookup, so a broadcast also suppresses the next resume
                    // reload when no row matches.
                    needRefresh = false;
                    int position = findPositionByType(alipayScene);
                    if (position == NO_INDEX)
                    {
                        return;
                    }
                    updateItemStatus(position, isOpened);
                }
            });
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    /**
     * Exceptions from unregistering, such as a receiver that was never registered, are printed
     * rather than thrown.
     */
    private void unregisterReceiver2()
    {
        if (receiver != null)
        {
            try
            {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Disposes subscriptions and removes the pending delayed load before the base teardown, so no
     * new request starts after destroy; the receiver is unregistered last.
     */
    @Override
    public void onDestroy()
    {
        disposables.dispose();
        if (loadRunnable != null)
        {
            handler.removeCallbacks(loadRunnable);
        }
        super.onDestroy();
        unregisterReceiver2();
    }

    /**
     * Dismisses any loading or picker dialog left from an external flow, reloads only when
     * needRefresh is set, and then resets the flag to true. Example: after startSign cleared it,
     * this resume skips the reload and the following one reloads.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        dismissLoading();
        dismissSignDialog();
        if (needRefresh)
        {
            loadWithholdList();
        }
        needRefresh = true;
    }

    /**
     * Lets the view override whether the next onResume reloads the list.
     */
    @Override
    public void setNeedRefresh(boolean needRefresh)
    {
        this.needRefresh = needRefresh;
    }
}
