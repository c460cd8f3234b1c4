/*
 * Presents an Activity-shaped object that lets an ActivityHelper run a mini-program page stack on
 * top of an existing host FragmentKeepAliveBase activity. Storage, package and other Context calls
 * go to the host's base context (mBaseContext); window, view, fragment and activity-launch calls
 * go to the host activity itself (mRealActivity); lifecycle callbacks go to the ActivityHelper
 * built in onCreate. setActivity, which the constructor calls, must run before anything else,
 * because it attaches the base context and fills both context fields. doCommonDestroy tears the
 * helper down and points mBaseContext at the process context. restoreFragment later re-adds the
 * app's saved fragments to the host's support fragment manager.
 */
package com.mpaas.mriver.integration.keepalive.singletask;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.BaseAppContext;
import com.alibaba.ariver.app.activity.ActivityHelper;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.integration.R;
import com.mpaas.mriver.integration.app.KeepAliveAppContext;
import com.mpaas.mriver.integration.extensions.DebugConsoleExtension;
import com.mpaas.mriver.integration.keepalive.MRKeepAliveUtil;
import com.mpaas.mriver.integration.view.titlebar.NebulaTitleBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Most overrides return null or false, or do nothing, when their target is missing, instead of
 * falling back to the superclass. getRequestedOrientation, getResources and getAssets are the
 * exceptions.
 */
public class KeepAliveActivityProxy extends FragmentActivity {
    private static final String TAG = "NebulaActivityProxy";

    /**
     * Target of the storage, database, package and file calls. It starts as the host's base
     * context and becomes the process context after doCommonDestroy, so those calls keep answering
     * once the helper is gone.
     */
    private Context mBaseContext;
    /**
     * The process-wide context, captured in setActivity, that doCommonDestroy swaps in for
     * mBaseContext.
     */
    private Context mApplicationContext;

    /**
     * Host activity that receives the window, view and launch calls; while it is null those calls
     * are no-ops.
     */
    private FragmentKeepAliveBase mRealActivity;
    /**
     * Class of the most recent non-null host. Passing null to setActivity leaves it unchanged.
     */
    private Class mRealActivityClass;

    /**
     * Created in onCreate and set to null in doCommonDestroy. Every lifecycle forward checks it
     * for null, so callbacks that arrive after destroy do nothing.
     */
    protected ActivityHelper mActivityHelper;

    /**
     * Short-lived flag that setAlive raises and mAliveCheckRunnable lowers 200 ms later;
     * setActivity also lowers it.
     */
    private boolean mAlive = false;
    /**
     * Bound to the main looper, so the flag is always cleared on the main thread, whichever thread
     * called setAlive.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mAliveCheckRunnable = new Runnable() {
        @Override
        public void run() {
            mAlive = false;
            RVLogger.d(TAG, "setAliveDelay: " + mAlive);
        }
    };

    /**
     * Goes through setActivity, so a proxy built with a non-null host already has its base context
     * attached and both context fields set.
     */
    public KeepAliveActivityProxy(FragmentKeepAliveBase activity) {
        this.setActivity(activity);
    }

    /**
     * 反射将ContextWrapper#mBase置为null
     */
    private void setBaseContextNull() {
        // ContextWrapper.attachBaseContext throws if mBase is already set. Clearing the field here
        // lets a later setActivity attach the next host's base context. Any reflection failure is
        // only logged.
        try {
            Field base = ContextWrapper.class.getDeclaredField("mBase");
            base.setAccessible(true);
            base.set(this, null);
        } catch (Throwable e) {
            RVLogger.w(TAG, "setBaseNull", e);
        }
    }

    /**
     * Views are added to the host's window, since this proxy has no window of its own.
     */
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if (mRealActivity != null) {
            mRealActivity.addContentView(view, params);
        }
    }

    /**
     * Looks up the debug console extension by its class name and removes its views. It is a no-op
     * when there is no app, no extension manager or no such extension.
     */
    public void checkWhenExit() {
        if (getApp() != null) {
            if (getApp().getExtensionManager() != null) {
                DebugConsoleExtension debugConsoleExtension = (DebugConsoleExtension) getApp().getExtensionManager().getExtensionByName(getApp(), DebugConsoleExtension.class.getName());
                if (debugConsoleExtension != null) {
                    debugConsoleExtension.removeAllView();
                }
            }
        }
    }

    @Override
    public void closeOptionsMenu() {
        if (mRealActivity != null) {
            mRealActivity.closeOptionsMenu();
        }
    }

    /**
     * Like the other Context forwards below, it returns null or false when mBaseContext is null
     * instead of asking the superclass.
     */
    @Override
    public String[] databaseList() {
        if (mBaseContext != null) {
            return mBaseContext.databaseList();
        }
        return null;
    }

    @Override
    public boolean deleteDatabase(String s) {
        if (mBaseContext != null) {
            return mBaseContext.deleteDatabase(s);
        }
        return false;
    }

    @Override
    public boolean deleteFile(String s) {
        if (mBaseContext != null) {
            return mBaseContext.deleteFile(s);
        }
        return false;
    }

    @Override
    public boolean deleteSharedPreferences(String name) {
        if (mBaseContext != null) {
            return mBaseContext.deleteSharedPreferences(name);
        }
        return false;
    }

    /**
     * Order matters. The helper finishes first, then mBase is cleared so setActivity can attach
     * again, then mBaseContext falls back to the process context. Last, the helper is dropped so
     * later lifecycle calls do nothing. mRealActivity is left in place.
     */
    public void doCommonDestroy() {
        RVLogger.d(TAG, "doCommonDestroy");
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.finish();
        }
        setBaseContextNull();
        mBaseContext = mApplicationContext;
        mActivityHelper = null;
    }

    @Override
    public String[] fileList() {
        if (mBaseContext != null) {
            return mBaseContext.fileList();
        }
        return null;
    }

    /**
     * Resolves against the host's view hierarchy, where setContentView places the layout.
     */
    @Override
    public <T extends View> T findViewById(int resId) {
        if (mRealActivity != null) {
            return mRealActivity.findViewById(resId);
        }
        return null;
    }

    /**
     * Closes the host through finishWithoutProxy and then finishes the helper. The two steps are
     * guarded independently, so either can run alone.
     */
    @Override
    public void finish() {
        if (mRealActivity != null) {
            mRealActivity.finishWithoutProxy();
        }
        if (mActivityHelper != null) {
            mActivityHelper.finish();
        }
    }

    /**
     * Unlike finish, this touches only the helper and leaves the host alone.
     */
    @Override
    public void finishAndRemoveTask() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.finishAndRemoveTask();
        }
    }

    /**
     * Returns null before onCreate and after doCommonDestroy, because it reads the app through the
     * helper.
     */
    public App getApp() {
        if (mActivityHelper != null) {
            return mActivityHelper.getApp();
        } else {
            return null;
        }
    }

    @Override
    public Context getApplicationContext() {
        if (mBaseContext != null) {
            return mBaseContext.getApplicationContext();
        }
        return null;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        if (mBaseContext != null) {
            return mBaseContext.getApplicationInfo();
        }
        return null;
    }

    /**
     * Always uses the process context's assets, whatever mBaseContext holds.
     */
    @Override
    public AssetManager getAssets() {
        return ProcessUtils.getContext().getAssets();
    }

    /**
     * Returns the proxy's own field rather than ContextWrapper's mBase. After doCommonDestroy this
     * is the process context while mBase is null.
     */
    @Override
    public Context getBaseContext() {
        return mBaseContext;
    }

    @Override
    public File getCacheDir() {
        if (mBaseContext != null) {
            return mBaseContext.getCacheDir();
        }
        return null;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mBaseContext != null) {
            return mBaseContext.getClassLoader();
        }
        return null;
    }

    @Override
    public File getCodeCacheDir() {
        if (mBaseContext != null) {
            return mBaseContext.getCodeCacheDir();
        }
        return null;
    }

    @Override
    public ContentResolver getContentResolver() {
        if (mBaseContext != null) {
            return mBaseContext.getContentResolver();
        }
        return null;
    }

    @Override
    public TransitionManager getContentTransitionManager() {
        if (mRealActivity != null) {
            return mRealActivity.getContentTransitionManager();
        }
        return null;
    }

    @Override
    public View getCurrentFocus() {
        if (mRealActivity != null) {
            return mRealActivity.getCurrentFocus();
        }
        return null;
    }

    @Override
    public File getDataDir() {
        if (mBaseContext != null) {
            return mBaseContext.getDataDir();
        }
        return null;
    }

    @Override
    public File getDatabasePath(String name) {
        if (mBaseContext != null) {
            return mBaseContext.getDatabasePath(name);
        }
        return null;
    }

    @Override
    public File getDir(String name, int mode) {
        if (mBaseContext != null) {
            return mBaseContext.getDir(name, mode);
        }
        return null;
    }

    @Override
    public File getExternalCacheDir() {
        if (mBaseContext != null) {
            return mBaseContext.getExternalCacheDir();
        }
        return null;
    }

    @Override
    public File[] getExternalCacheDirs() {
        if (mBaseContext != null) {
            return mBaseContext.getExternalCacheDirs();
        }
        return null;
    }

    @Override
    public File getExternalFilesDir(String type) {
        if (mBaseContext != null) {
            return mBaseContext.getExternalFilesDir(type);
        }
        return null;
    }

    @Override
    public File[] getExternalFilesDirs(String type) {
        if (mBaseContext != null) {
            return mBaseContext.getExternalFilesDirs(type);
        }
        return null;
    }

    @Override
    public File[] getExternalMediaDirs() {
        if (mBaseContext != null) {
            return mBaseContext.getExternalMediaDirs();
        }
        return null;
    }

    @Override
    public File getFileStreamPath(String name) {
        if (mBaseContext != null) {
            return mBaseContext.getFileStreamPath(name);
        }
        return null;
    }

    @Override
    public File getFilesDir() {
        if (mBaseContext != null) {
            return mBaseContext.getFilesDir();
        }
        return null;
    }

    /**
     * Returns the host's fragment manager, so framework fragments end up in the host.
     */
    @Override
    public FragmentManager getFragmentManager() {
        if (mRealActivity != null) {
            return mRealActivity.getFragmentManager();
        }
        return null;
    }

    /**
     * onCreate and restoreFragment read their start parameters through this, so the host's intent
     * drives the helper.
     */
    @Override
    public Intent getIntent() {
        if (mRealActivity != null) {
            return mRealActivity.getIntent();
        }
        return null;
    }

    @Override
    public Looper getMainLooper() {
        if (mBaseContext != null) {
            return mBaseContext.getMainLooper();
        }
        return null;
    }

    @Override
    public File getNoBackupFilesDir() {
        if (mBaseContext != null) {
            return mBaseContext.getNoBackupFilesDir();
        }
        return null;
    }

    @Override
    public String getPackageCodePath() {
        if (mBaseContext != null) {
            return mBaseContext.getPackageCodePath();
        }
        return null;
    }

    @Override
    public PackageManager getPackageManager() {
        if (mBaseContext != null) {
            return mBaseContext.getPackageManager();
        }
        return null;
    }

    @Override
    public String getPackageName() {
        if (mBaseContext != null) {
            return mBaseContext.getPackageName();
        }
        return null;
    }

    @Override
    public String getPackageResourcePath() {
        if (mBaseContext != null) {
            return mBaseContext.getPackageResourcePath();
        }
        return null;
    }

    public FragmentKeepAliveBase getRealActivity() {
        return mRealActivity;
    }

    public Class getRealActivityClass() {
        return mRealActivityClass;
    }

    @Override
    public Uri getReferrer() {
        if (mRealActivity != null) {
            return mRealActivity.getReferrer();
        }
        return null;
    }

    /**
     * Falls back to the superclass when there is no host, unlike most forwards here.
     */
    @Override
    public int getRequestedOrientation() {
        if (mRealActivity != null) {
            return mRealActivity.getRequestedOrientation();
        }
        return super.getRequestedOrientation();
    }

    /**
     * Uses the process context's resources when there is no base context or when it returns null,
     * so callers get a non-null result in those cases.
     */
    @Override
    public Resources getResources() {
        Resources resources = null;
        if (mBaseContext != null) {
            resources = mBaseContext.getResources();
        }
        if (resources == null) {
            return ProcessUtils.getContext().getResources();
        } else {
            return resources;
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        if (mBaseContext != null) {
            return mBaseContext.getSharedPreferences(name, mode);
        }
        return null;
    }

    /**
     * restoreFragment and every fragment transaction in this class go through here, so RV
     * fragments live in the host's container.
     */
    @Override
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        if (mRealActivity != null) {
            return mRealActivity.getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Connectivity is looked up on the host's application context, matched without regard to case.
     * Every other service comes from the host activity itself. With no host the result is null,
     * even for the connectivity case.
     */
    @Override
    public Object getSystemService(String name) {
        if (mRealActivity != null) {
            if (Context.CONNECTIVITY_SERVICE.equalsIgnoreCase(name)) {
                return mRealActivity.getApplicationContext().getSystemService(name);
            } else {
                return mRealActivity.getSystemService(name);
            }
        }
        return null;
    }

    @Override
    public String getSystemServiceName(Class<?> serviceClass) {
        if (mBaseContext != null) {
            return mBaseContext.getSystemServiceName(serviceClass);
        }
        return null;
    }

    @Override
    public Resources.Theme getTheme() {
        if (mRealActivity != null) {
            return mRealActivity.getTheme();
        }
        return null;
    }

    @Override
    public Window getWindow() {
        if (mRealActivity != null) {
            return mRealActivity.getWindow();
        }
        return null;
    }

    @Override
    public WindowManager getWindowManager() {
        if (mRealActivity != null) {
            return mRealActivity.getWindowManager();
        }
        return null;
    }

    /**
     * True only within 200 ms after the first setAlive call that is not cancelled by setActivity.
     */
    public boolean isAlive() {
        RVLogger.d(TAG, "isAlive: " + mAlive);
        return mAlive;
    }

    /**
     * Reports false rather than true when there is no host.
     */
    @Override
    public boolean isDestroyed() {
        if (mRealActivity != null) {
            return mRealActivity.isDestroyed();
        }
        return false;
    }

    @Override
    public boolean isFinishing() {
        if (mRealActivity != null) {
            return mRealActivity.isFinishing();
        }
        return false;
    }

    @Override
    public boolean isRestricted() {
        if (mBaseContext != null) {
            return mBaseContext.isRestricted();
        }
        return false;
    }

    /**
     * Marks the app with need_keep_alive set to true; onResume sets it back to false. The flag is
     * skipped when there is no helper or no app.
     */
    public void moveBackForKeepAlive() {
        RVLogger.d(TAG, "moveBackForKeepAlive");
        if (mActivityHelper != null) {
            if (mActivityHelper.getApp() != null) {
                RVLogger.d(TAG, "moveBackForKeepAlive: " + mActivityHelper.getApp());
                mActivityHelper.getApp().putBooleanValue("need_keep_alive", true);
            }
        }
    }

    @Override
    public boolean moveDatabaseFrom(Context sourceContext, String name) {
        if (mBaseContext != null) {
            return mBaseContext.moveDatabaseFrom(sourceContext, name);
        }
        return false;
    }

    @Override
    public boolean moveSharedPreferencesFrom(Context sourceContext, String name) {
        if (mBaseContext != null) {
            return mBaseContext.moveSharedPreferencesFrom(sourceContext, name);
        }
        return false;
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (mRealActivity != null) {
            return mRealActivity.moveTaskToBack(nonRoot);
        }
        return false;
    }

    /**
     * Permission results can come back as an activity result carrying the request-permissions
     * action. Those are sent to the permission callback and the method returns early. Any other
     * result, including a null data intent, goes to onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            // 权限请求的结果通过Intent返回时，转交给权限回调处理
            try {
                if (data != null) {
                    if (TextUtils.equals(data.getAction(), "android.content.pm.action.REQUEST_PERMISSIONS")) {
                        @SuppressWarnings("UnnecessaryLocalVariable")
                        String[] permissions = data == null ? new String[0] : data.getStringArrayExtra(
                                "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                        @SuppressWarnings("UnnecessaryLocalVariable")
                        int[] grantResults = data == null ? new int[0] : data.getIntArrayExtra(
                                "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS");
                        // Both arrays are required. For example, an intent with the action but no
                        // results array falls through and is delivered as an ordinary activity
                        // result.
                        if (permissions != null && grantResults != null) {
                            mActivityHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
                            return;
                        }
                    }
                }
            } catch (Throwable throwable) {
                // Any exception while reading the extras is logged, and the result is still
                // forwarded as an ordinary activity result below.
                RVLogger.w(TAG, "", throwable);
            }
            mActivityHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start-bundle lookup below only logs scene parameters and does not affect creation.
        RVLogger.d(TAG, "onCreate");

        // Reads the host's intent, so this is null when there is no host.
        if (getIntent() != null) {
            StartClientBundle clientBundle = (StartClientBundle) BundleUtils.getParcelable(getIntent().getExtras(),
                    "ariverStartBundle");
            if (clientBundle != null) {
                RVLogger.d(TAG, "sceneParams: " + BundleUtils.getBoolean(clientBundle.sceneParams, "needWaitIpc", false) + " " + BundleUtils.getLong(clientBundle.sceneParams, "ariverStartClientTime", 0L));
            }
        }

        // Overriding createAppContext makes the app context a KeepAliveAppContext bound to this
        // proxy, which restoreFragment later looks for.
        mActivityHelper = new ActivityHelper(this) {
            @Override
            protected AppContext createAppContext(App app, FragmentActivity nativeActivity) {
                // The unqualified getApp() here resolves to the helper's own method, not the
                // proxy's, because the anonymous subclass inherits one. The app argument is not
                // used.
                return new KeepAliveAppContext(getApp(), KeepAliveActivityProxy.this);
            }
        };
        // setupParams reads the intent before the layout is set, and the layout (placed in the
        // host through setContentView) is in place before the helper's onCreate runs.
        mActivityHelper.setupParams(getIntent());
        setContentView(R.layout.layout_mriver_main);
        mActivityHelper.onCreate();
    }

    /**
     * Only forwards to the helper; the proxy's own teardown is done separately in doCommonDestroy.
     */
    @Override
    protected void onDestroy() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onDestroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            return mActivityHelper.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onNewIntent(intent);
        }
    }

    @Override
    protected void onPause() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * After the helper resumes, need_keep_alive is cleared, undoing moveBackForKeepAlive.
     */
    @Override
    protected void onResume() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onResume();

            if (mActivityHelper.getApp() != null) {
                mActivityHelper.getApp().putBooleanValue("need_keep_alive", false);
            }
        }
    }

    @Override
    protected void onStop() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onStop();
        }
    }

    @Override
    public void onUserInteraction() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onUserInteraction();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        //noinspection ConstantConditions
        if (mActivityHelper != null) {
            mActivityHelper.onUserLeaveHint();
        }
    }

    @Override
    public FileInputStream openFileInput(String s) throws FileNotFoundException {
        if (mBaseContext != null) {
            return mBaseContext.openFileInput(s);
        }
        return null;
    }

    @Override
    public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
        if (mBaseContext != null) {
            return mBaseContext.openFileOutput(name, mode);
        }
        return null;
    }

    @Override
    public void openOptionsMenu() {
        if (mRealActivity != null) {
            mRealActivity.openOptionsMenu();
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        if (mBaseContext != null) {
            return mBaseContext.openOrCreateDatabase(name, mode, factory);
        }
        return null;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        if (mBaseContext != null) {
            return mBaseContext.openOrCreateDatabase(name, mode, factory, errorHandler);
        }
        return null;
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        if (mRealActivity != null) {
            mRealActivity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * mActivityHelper is used without a null check, so this must run between onCreate and
     * doCommonDestroy. It re-reads the host intent and reapplies the layout before re-attaching
     * fragments.
     */
    public void restoreFragment() {
        RVLogger.d(TAG, "restoreFragment");
        Intent intent = getIntent();
        mActivityHelper.setupParams(intent);
        setContentView(R.layout.layout_mriver_main);
        if (getApp() != null && getApp().getAppContext() instanceof BaseAppContext) {
            AppContext appContext = getApp().getAppContext();
            if (((BaseAppContext) appContext).getFragmentManager() != null) {
                ((BaseAppContext) appContext).getFragmentManager().resetInnerManager(getSupportFragmentManager());
                List<RVFragment> fragmentList = ((BaseAppContext) appContext).getFragmentManager().getFragmentList();
                if (fragmentList != null) {
                    RVFragment preFragment = null;
                    // Each fragment is added, and the one before it is paused and detached. For
                    // example, with [A, B, C]: A is added; A is paused and detached and B added; B
                    // is paused and detached and C added. Only C stays attached.
                    for (RVFragment fragmentItem: fragmentList) {
                        if (fragmentItem.getPage() != null) {
                            RVLogger.d(TAG, "fragmentItem: " + fragmentItem.getPage().getPageURI());
                        }
                        if (preFragment != null) {
                            preFragment.pauseRender();
                            getSupportFragmentManager().beginTransaction().detach(preFragment).commitAllowingStateLoss();
                        }
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragmentItem).commitAllowingStateLoss();
                        if (fragmentItem.getPage() != null && fragmentItem.getPage().getPageContext() != null) {
                            TitleBar titleBar = fragmentItem.getPage().getPageContext().getTitleBar();
                            // Rebinds the Nebula title bar to its page after the fragment is
                            // re-added.
                            if (titleBar != null && titleBar instanceof NebulaTitleBar && fragmentItem.getPage() != null) {
                                ((NebulaTitleBar) titleBar).resetPage(fragmentItem.getPage());
                            }
                        }
                        preFragment = fragmentItem;
                    }

                    // The last fragment is also detached when MRKeepAliveUtil.needRefreshPage says
                    // so for this start bundle.
                    if (preFragment != null) {
                        StartClientBundle clientBundle = (StartClientBundle) BundleUtils.getParcelable(intent.getExtras(),
                                "ariverStartBundle");
                        if (clientBundle != null) {
                            if (MRKeepAliveUtil.needRefreshPage(clientBundle, getApp())) {
                                getSupportFragmentManager().beginTransaction().detach(preFragment).commitAllowingStateLoss();
                            }
                        }
                    }

                    RVLogger.d(TAG, "resumeFragment: " + "restore");
                    // The returned list is cleared once its fragments are re-added. Then a
                    // KeepAliveAppContext is told that restoring has finished.
                    fragmentList.clear();
                    if (getApp().getAppContext() instanceof KeepAliveAppContext) {
                        ((KeepAliveAppContext) getApp().getAppContext()).onRestoreFinished();
                    }
                }
            } else {
                RVLogger.d(TAG, "restoreFragment: getApp fragmentmanager null");
            }
        } else {
            RVLogger.d(TAG, "restoreFragment: getApp context null");
        }
    }

    /**
     * Any pending clear of the alive flag is cancelled and the flag is set to false. The base
     * context is attached only if mBase is empty, because attaching twice throws; doCommonDestroy
     * empties it. A null host only clears mRealActivity.
     */
    public void setActivity(FragmentKeepAliveBase activity) {
        mAlive = false;
        mHandler.removeCallbacks(mAliveCheckRunnable);
        RVLogger.d(TAG, "setActivity: " + activity);
        this.mRealActivity = activity;
        if (mRealActivity != null) {
            if (super.getBaseContext() == null) {
                attachBaseContext(mRealActivity.getBaseContext());
            }
            mApplicationContext = ProcessUtils.getContext();
            mBaseContext = activity.getBaseContext();

            mRealActivityClass = activity.getClass();
        }
    }

    /**
     * Each call posts another clear of the flag without removing earlier ones, so the first post
     * wins. For example, calls at 0 ms and 150 ms leave the flag false from 200 ms on.
     */
    public void setAlive() {
        mAlive = true;
        RVLogger.d(TAG, "setAlive: " + mAlive);
        mHandler.postDelayed(mAliveCheckRunnable, 200L);
    }

    @Override
    public void setContentTransitionManager(TransitionManager tm) {
        if (mRealActivity != null) {
            mRealActivity.setContentTransitionManager(tm);
        }
    }

    /**
     * The layout goes into the host's window; with no host nothing is inflated.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (mRealActivity != null) {
            mRealActivity.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        if (mRealActivity != null) {
            mRealActivity.setContentView(view);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (mRealActivity != null) {
            mRealActivity.setContentView(view, params);
        }
    }

    /**
     * Replaces the host's intent, which getIntent and restoreFragment read back.
     */
    @Override
    public void setIntent(Intent newIntent) {
        if (mRealActivity != null) {
            mRealActivity.setIntent(newIntent);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (mRealActivity != null) {
            mRealActivity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void setTheme(int resId) {
        if (mRealActivity != null) {
            mRealActivity.setTheme(resId);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (mRealActivity != null) {
            mRealActivity.setTitle(titleId);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mRealActivity != null) {
            mRealActivity.setTitle(title);
        }
    }

    /**
     * Launches go through the host activity, since this proxy is not started by the framework.
     */
    @Override
    public void startActivities(Intent[] intents) {
        if (mRealActivity != null) {
            mRealActivity.startActivities(intents);
        }
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivities(intents, options);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (mRealActivity != null) {
            mRealActivity.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivity(intent, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (mRealActivity != null) {
            mRealActivity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivityForResult(intent, requestCode, options);
        }
    }

    /**
     * The who argument is ignored. The call goes to the host's three-argument
     * startActivityForResult.
     */
    public void startActivityForResult(String who, Intent intent, int requestCode, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivityForResult(intent, requestCode, options);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        if (mRealActivity != null) {
            mRealActivity.startActivityFromChild(child, intent, requestCode);
        }
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivityFromChild(child, intent, requestCode, options);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        if (mRealActivity != null) {
            mRealActivity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        if (mRealActivity != null) {
            mRealActivity.startActivityFromFragment(fragment, intent, requestCode, options);
        }
    }

    @Override
    public void startActivityFromFragment(androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
        if (mRealActivity != null) {
            mRealActivity.startActivityFromFragment(fragment, intent, requestCode);
        }
    }

    /**
     * Returns false without a host, the same result as a launch that was not needed.
     */
    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        if (mRealActivity != null) {
            return mRealActivity.startActivityIfNeeded(intent, requestCode);
        }
        return false;
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        if (mRealActivity != null) {
            return mRealActivity.startActivityIfNeeded(intent, requestCode, options);
        }
        return false;
    }

    /**
     * Results of this sender come back to the host, not to this proxy's onActivityResult.
     */
    @Override
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (mRealActivity != null) {
            mRealActivity.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
        }
    }

    /**
     * Passes all seven arguments through unchanged; with no host nothing is sent and no exception
     * is thrown.
     */
    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
        if (mRealActivity != null) {
            mRealActivity.startIntentSenderFromChild(child,intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
        }
    }

    @Override
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
        if (mRealActivity != null) {
            mRealActivity.startIntentSenderFromChild(child, intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags, options);
        }
    }
}
