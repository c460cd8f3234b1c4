/*
 * Reacts to homepage permission results by starting startup tasks off the main thread. Storage
 * results start the third-party auth task, phone state starts the client init task, and all
 * permissions allowed starts UMTask. Location results and the user-denied result do nothing.
 */
package com.cytavel.atlas.services;

import android.Manifest;
import android.content.Context;

import app.cytavel.executor.DispatcherExecutor;

import com.cytavel.atlas.application.task.HelloThirdPartyAuthTask;
import com.cytavel.atlas.application.task.permission.InitClientTask;
import com.cytavel.atlas.application.task.permission.UMTask;
import com.cytavel.routerprotocol.service.homepage.IHomepagePermissionService;
import com.cytavel.startup.task.Task;
import com.yanzhenjie.permission.AndPermission;

public class HomepagePermissionCallback implements IHomepagePermissionService {

    /**
     * Submits to the executor the task itself picks with runOn, unlike runOnIOThread, which always
     * uses the shared IO executor.
     */
    private void taskRunOnIOThread(Task task) {
        task.runOn().submit(() -> task.run());
    }

    private void runOnIOThread(Runnable runnable) {
        DispatcherExecutor.getIOExecutor().submit(runnable);
    }

    private void initClient(Context context) {
        runOnIOThread(new InitClientTask(context));
    }

    private void initUmeng(Context context) {
        runOnIOThread(new UMTask(context));
    }

    @Override
    public void onExternalStoragePermissionAllowed(Context context) {
        // Both storage outcomes run the same task with false, so the auth task starts whether or
        // not access was granted.
        taskRunOnIOThread(new HelloThirdPartyAuthTask(false));
    }

    @Override
    public void onExternalStoragePermissionDenied(Context context) {
        taskRunOnIOThread(new HelloThirdPartyAuthTask(false));
    }

    @Override
    public void onLocationPermissionAllowed(Context context) {

    }

    @Override
    public void onLocationPermissionDenied(Context context) {

    }

    @Override
    public void onPhoneStatePermissionAllowed(Context context) {
        initClient(context);
    }

    @Override
    public void onPhoneStatePermissionDenied(Context context) {
        // Checks the permission again and initializes the client only if READ_PHONE_STATE turns
        // out to be held despite the denied callback.
        boolean permissionStatus = AndPermission.hasPermissions(context, Manifest.permission.READ_PHONE_STATE);
        if (permissionStatus) {
            initClient(context);
        }
    }

    @Override
    public void onUserDenied(Context context) {

    }

    @Override
    public void onAllHomePermissionAllowed(Context context) {
        initUmeng(context);
    }
}
