/*
 * Shows a three-button app rating dialog at most once per 30 days per user, and never again once
 * the user has praised or complained. showScoreDialog checks a persisted scored flag, then a
 * per-user timestamp, then builds and shows the dialog, and returns whether it appeared. Praise
 * opens the store page for this app, complain opens the feedback screen with the configured type,
 * and later clears the flag and closes the dialog. Each button forwards to an optional listener.
 */
package com.cytavel.userbundle.business.noticepop;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.ui.widget.HMUIToast;
import com.cytavel.userbundle.business.feedback.FeedbackNewActivity;

import java.util.ArrayList;

/**
 * 用车评分帮助类 - 会判断是否展示，不用再判断
 */
public class RideScoreHelper {

    private Context context;
    private int feedbackType;

    public RideScoreHelper(Context context) {
        this.context = context;
    }

    /**
     * feedbackType is passed to the feedback screen; the one-argument constructor leaves it at 0.
     */
    public RideScoreHelper(Context context,int feedbackType) {
        this.context = context;
        this.feedbackType=feedbackType;
    }

    private boolean shouldShowScoreDialog() {
        //判断本地时间，从未弹出过以及超过30天就展示用户评分弹窗
        String userId = DBAccessor.getInstance().getUserAccessor().getGuid();
        // Appending an empty string turns a null guid into the key "null", so every user without a
        // guid shares one timestamp.
        String key = userId + "";
        long localTime = SPHandle.getInstance(context).getLong(key, 0);
        long timeNow = System.currentTimeMillis();
        // The L suffix keeps 30 days in long arithmetic, because 2,592,000,000 ms exceeds the int
        // maximum. Example: a timestamp stored 31 days ago passes, while one stored 29 days ago
        // returns false.
        if (localTime == 0 || timeNow - localTime > 30L * 24 * 60 * 60 * 1000) {
            // Recording now before showing means this check itself starts the next 30-day wait,
            // even if the dialog is then dismissed without a choice.
            SPHandle.getInstance(context).putLong2(key, timeNow);
            return true;
        }
        return false;
    }

    private RideScoreListener listener = null;

    public void setListener(RideScoreListener listener) {
        this.listener = listener;
    }

    public boolean showScoreDialog() {
        // True after praise or complain; such users are never asked again.
        boolean isScored = SPHandle.getInstance(context).getBoolean("user_app_score",false);
        if (isScored){
            return false;
        }
        if (!shouldShowScoreDialog()) {
            return false;
        }

        HMUIDialogHelper.Builder03 builder03 = new HMUIDialogHelper.Builder03(context);
        IDialogContentProvider.ButtonParams pargiseParms = new IDialogContentProvider.ButtonParams();
        pargiseParms.setText(context.getResources().getString(R.string.user_ridescore_btn_praise));
        pargiseParms.setType(0);
        pargiseParms.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                // A click that the tap check rejects does nothing at all.
                if (!tapCheck.checkNotDoubleTap()) return;
                UbtUtil.addPlatformClickBtn("APP_评分弹窗", "APP_评分弹窗_五星好评", null);
                SPHandle.getInstance(context).putBoolean2("user_app_score", true);
                if(listener != null) listener.onPraise();

                // The store page is opened only when at least one app answers a MAIN/DEFAULT
                // intent; with none, a toast is shown instead.
                ArrayList<String> entries = MarketUtils.getLauncherPackageNames(context);
                if(EmptyUtils.isEmpty(entries)){
                    HMUIToast.toast(context, context.getResources().getString(R.string.user_ridescore_nomarket));
                }else {
                    // An empty installedPkg lets any market handler take the link for this app's
                    // own package.
                    MarketUtils.openMarketDetail(context.getPackageName(),"",context);
                }
            }
        });
        IDialogContentProvider.ButtonParams laterParams = new IDialogContentProvider.ButtonParams();
        laterParams.setText(context.getResources().getString(R.string.user_ridescore_btn_close));
        laterParams.setType(1);
        laterParams.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!tapCheck.checkNotDoubleTap()) return;
                // Writing false keeps the user eligible, but the timestamp already written still
                // delays the next prompt by 30 days.
                SPHandle.getInstance(context).putBoolean2("user_app_score", false);
                UbtUtil.addPlatformClickBtn("APP_评分弹窗", "APP_评分弹窗_以后再说", null);
                if(listener != null) listener.onLater();
                HMUIDialogHelper.dismissDialog(view);
            }
        });

        IDialogContentProvider.ButtonParams complainParams = new IDialogContentProvider.ButtonParams();
        complainParams.setText(context.getResources().getString(R.string.user_ridescore_btn_disss));
        complainParams.setType(1);
        complainParams.setClickListener(new View.OnClickListener() {
            private final DoubleTapCheck tapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!tapCheck.checkNotDoubleTap()) return;
                UbtUtil.addPlatformClickBtn("APP_评分弹窗", "APP_评分弹窗_我要吐槽", null);
                SPHandle.getInstance(context).putBoolean2("user_app_score", true);

                if(listener != null) listener.onComplain();
                FeedbackNewActivity.Companion.launch(context,feedbackType,"",null,null);
            }
        });

        // The buttons are added in the order praise, complain, later.
        builder03.setMessage(context.getResources().getString(R.string.user_ridescore_title))
                    .setImage(ContextCompat.getDrawable(context,R.drawable.halo_icon_big))
                    .setButton(pargiseParms)
                    .setButton(complainParams)
                    .setButton(laterParams);

        HMUIAlertDialog alert = builder03.create();
        // Touching outside or pressing back closes the dialog without any listener callback and
        // leaves the scored flag unchanged.
        alert.setCanceledOnTouchOutside(true);
        alert.setCancelable(true);
        alert.show();
        return true;
    }
}
