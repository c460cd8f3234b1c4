/*
 * Drives a scan screen for a host FragmentActivity. onCreate merges the intent extras with fixed
 * scan settings and, based on the useNewUI flag, builds either a NewScanFragment or a
 * BaseScanFragment, installs it and registers this delegate as the fragment's router. Results,
 * errors, batches and cancels coming back through the router go to one of two sinks: the
 * ScanService from the micro-application context when fromService is set, or the MPScanServiceImpl
 * singleton otherwise. onCreate must run before the methods that use useNewUi or a fragment. For
 * the old UI, the cancelNotified flag makes back-press and finish report a cancel at most once.
 */
package com.alipay.mobile.scansdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alipay.android.phone.scancode.export.ScanService;
import com.alipay.android.phone.scancode.export.adapter.MPScanError;
import com.alipay.android.phone.scancode.export.adapter.MPScanResult;
import com.alipay.android.phone.scancode.export.adapter.MPScanStarter;
import com.alipay.android.phone.scancode.export.ui.O;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.mascanengine.MaScanType;
import com.alipay.mobile.scansdk.service.MPScanServiceImpl;
import com.alipay.mobile.scansdk.ui.BaseScanFragment;
import com.alipay.mobile.scansdk.ui2.NewScanFragment;
import com.alipay.mobile.scansdk.util.ImmersionUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanActivityDelegate implements ScanRouter {

    private FragmentActivity activity;
    private BaseScanFragment baseFragment;
    private NewScanFragment newFragment;
    private boolean useNewUi;
    private boolean immersive;
    private boolean translucentStatusBar;
    /**
     * Chosen at construction; picks which of the two sinks receives every notification.
     */
    private boolean fromService;
    /**
     * Reset in onCreate and set after the first cancel notice for the old UI.
     */
    private boolean cancelNotified;

    public ScanActivityDelegate(FragmentActivity activity, boolean fromService) {
        this.activity = activity;
        this.fromService = fromService;
    }

    private void notifyResult(boolean cancel, Intent data) {
        if (fromService) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ScanService ss = (ScanService) context.getExtServiceByInterface(ScanService.class.getName());
            ss.notifyScanResult(cancel, data);
        } else {
            MPScanServiceImpl.getInstance().notifyScanResult(cancel, data);
        }
    }

    /**
     * Maps engine scan types to a result label. For example, PRODUCT, MEDICINE or EXPRESS gives
     * "barCode", QR or TB_ANTI_FAKE gives "qrCode", and any other type keeps "error".
     */
    private String getResultType(MaScanResult result) {

        String code = "error";

        if (MaScanType.PRODUCT == result.type
            || MaScanType.MEDICINE == result.type
            || MaScanType.EXPRESS == result.type) {
            code = "barCode";
        } else if (MaScanType.QR == result.type || MaScanType.TB_ANTI_FAKE == result.type) {
            code = "qrCode";
        }

        return code;
    }

    @Override
    public void cancelScan() {
        if (fromService) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ScanService ss = (ScanService) context.getExtServiceByInterface(ScanService.class.getName());
            ss.notifyScanCancel(activity);

        } else {
            MPScanServiceImpl.getInstance().notifyScanCancel(activity);
        }
    }

    /**
     * Forwards the result to whichever fragment onCreate built; calling this before onCreate
     * leaves that fragment null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (useNewUi) {
            newFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {

        if (activity == null) {
            return;
        }
        activity.setContentView(O.layout.mp_scanexport_activity_scan);
       
        // Zero animation resources turn off the enter transition; onFinish does the same on exit.
        activity.overridePendingTransition(0, 0);
        cancelNotified = false;
        
        Intent intent = activity.getIntent();
        // args start from the intent extras, and the puts that follow overwrite any extras with
        // the same names.
        Bundle args = new Bundle();
        if (intent!=null && intent.getExtras()!=null) {
            args.putAll(intent.getExtras());
        }

        args.putString("key_scan_type", "scan_type_ma");
        args.putString("key_ma_ui_type", "qr");
        String scanType = args.getString("scanType");
        // The match ignores case, so a scanType of "BAR" or "bar" switches the UI type from "qr"
        // to "bar".
        if ("bar".equalsIgnoreCase(scanType)) {
            args.putString("key_ma_ui_type", "bar");
        }
        translucentStatusBar = args.getBoolean("translucentStatusBar", false);
        useNewUi = args.getBoolean("useNewUI", false);
        if (useNewUi) {
            // The fragment gets the immersion hint only on supported devices; applyImmersive later
            // acts only when this flag is set.
            if (ImmersionUtils.checkSupport()) {
                immersive = true;
                args.putString("scan_support_immersion", "yes");
            }
            newFragment = new NewScanFragment();
            newFragment.setArguments(args);
            newFragment.setRouter(this);
        } else {
            if (translucentStatusBar) {
                // FLAG_TRANSLUCENT_STATUS exists from API 19 (KitKat), so older devices skip it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }
            baseFragment = new BaseScanFragment();
            baseFragment.setTranslucentStatusBar(translucentStatusBar);
            baseFragment.setArguments(args);
            baseFragment.setRouter(this);
        }
       
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        ft.replace(O.id.scan_frag_container, useNewUi ? newFragment : baseFragment);
        ft.commit();
    }

    @Override
    public void reportScanError(MPScanError error) {
        if (fromService) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ScanService ss = (ScanService) context.getExtServiceByInterface(ScanService.class.getName());
            ss.notifyScanError(activity, error);
        } else {
            MPScanServiceImpl.getInstance().notifyScanError(activity, error);
        }
    }

    @Override
    public void finishScan(MaScanResult result, boolean loading) {
        MPScanResult scanResult = MPScanResult.fromMaScanResult(result);
        if (fromService) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ScanService ss = (ScanService) context.getExtServiceByInterface(ScanService.class.getName());
            // The host activity is cast to MPScanStarter, so an activity that does not implement
            // it fails here with ClassCastException.
            ss.notifyScanFinish(activity, scanResult, (MPScanStarter)activity);
        } else {
            MPScanServiceImpl.getInstance().notifyScanFinish(activity, scanResult,  (MPScanStarter)activity);
        }
    }

    @Override
    public void finishScanBatch(MaScanResult[] results, boolean loading) {
        List<MPScanResult> scanResults = new ArrayList<MPScanResult>();
        // Converts each engine result in order, so the list index matches the array index.
        for (MaScanResult result : results) {
            MPScanResult scanResult = MPScanResult.fromMaScanResult(result);
            scanResults.add(scanResult);
        }
        if (fromService) {
            MicroApplicationContext context = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
            ScanService ss = (ScanService) context.getExtServiceByInterface(ScanService.class.getName());
            ss.notifyScanFinish(activity, scanResults, (MPScanStarter)activity);
        } else {
            MPScanServiceImpl.getInstance().notifyScanFinish(activity, scanResults, (MPScanStarter)activity);
        }
    }

    @Override
    public boolean handleScanResult(MaScanResult result) {

        // A null result sends a null Intent, finishes the activity and returns false; no activity
        // result is set.
        if (result == null) {
            notifyResult(true, null);
            activity.finish();
            return false;
        } else {

            String code = getResultType(result);
            Intent intent = new Intent();
            // The decoded text becomes the Intent's data Uri. The raw type goes in as a string
            // under "etaoResultType" and the derived label goes under "MaType".
            intent.setData(Uri.parse(result.text));
            String type = String.valueOf(result.type);
            intent.putExtra("etaoResultType", type);
            intent.putExtra("MaType", code);
            activity.setResult(Activity.RESULT_OK, intent);
            notifyResult(true, intent);
            activity.finish();
            return true;

        }
    }

    public void release() {
        activity = null;
    }

    public void applyImmersive() {

        // Has no effect unless the new UI was chosen and onCreate found immersion supported.
        if (useNewUi && immersive) {

            // On API 28 and above, content is let into the display cutout on the short edges.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                activity.getWindow().setAttributes(attributes);
            }

            // The translucent status flag is cleared before the sticky fullscreen visibility flags
            // are set and added back afterwards, so it ends up set.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The new UI reports a cancel through the router path each time; the old UI sends a single
     * result notice with no data.
     */
    public void onBackPressed() {
        if (useNewUi) {
            cancelScan();
        } else {
            if (!cancelNotified) {
                notifyResult(false, null);
                cancelNotified = true;
            }
        }
    }

    /**
     * Shares the cancelNotified guard with onBackPressed, so a back press followed by finish gives
     * one notice, not two.
     */
    public void onFinish() {
        if (!useNewUi) {
            if (!cancelNotified) {
                notifyResult(false, null);
                cancelNotified = true;
            }
        }
        activity.overridePendingTransition(0, 0);
    }

    public void restartAutoScan() {
        if (useNewUi) {
            newFragment.reStartAutoScan();
        }
    }

}
