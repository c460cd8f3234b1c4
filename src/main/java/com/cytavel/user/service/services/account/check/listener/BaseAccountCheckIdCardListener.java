package com.cytavel.user.service.services.account.check.listener;

/**
 * Every hook defaults to doing nothing, so a subclass needs to override only the events it
 * handles.
 */
public class BaseAccountCheckIdCardListener {

    public void onStart() {
        // do nothing
    }

    public void onStartWithCallback(IAccountCheckIdCardCallbackListener callback) {
        // do nothing
    }

    public void onSuccess() {
        // do nothing
    }

    public void onSuccessWithCallback(IAccountCheckIdCardCallbackListener callback) {
        // do nothing
    }

    public void onFailure() {
        // do nothing
    }
}
