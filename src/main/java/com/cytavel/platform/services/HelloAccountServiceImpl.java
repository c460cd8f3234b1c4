/*
 * Reports login state from the stored user token, sends login and logout events to registered
 * observers, and starts the login and logout flows. Observers live in a copy-on-write list, so
 * each notify loop walks a snapshot, and an observer may register or unregister itself inside a
 * callback without breaking the loop. Logout is handed to a logout command, whose completion
 * callback opens the login page again.
 */
package com.cytavel.platform.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommand;
import com.cytavel.bundlelibrary.business.presenter.invalid.LogoutCommandImpl;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HelloAccountServiceImpl implements IAccountService {
    /**
     * Holds no duplicates by equals and no nulls, because registerObserver checks both before
     * adding.
     */
    private final List<Observer> mObservers = new CopyOnWriteArrayList<>();

    private List<Observer> getObservers() {
        return mObservers;
    }

    @Override
    public boolean isLogin() {
        // Logged in means the token is neither null nor empty; a token made only of spaces still
        // counts as logged in.
        return !TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken());
    }

    @Override
    public void notifyLoginCancel() {
        for (Observer observer : getObservers()) {
            observer.onLoginCancel();
        }
    }

    @Override
    public void notifyLoginFailure() {
        for (Observer observer : getObservers()) {
            observer.onLoginFailure();
        }
    }

    @Override
    public void notifyLoginSuccess() {
        for (Observer observer : getObservers()) {
            observer.onLoginSuccess();
        }
    }

    @Override
    public void notifyLogout() {
        for (Observer observer : getObservers()) {
            observer.onLogout();
        }
    }

    @Override
    public void registerObserver(Observer observer) {
        if (null != observer && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void startLogin(Context context) {
        HelloRouter.openPath(context, "/user/login");
    }

    @Override
    public void startLogout(Context context) {
        // The callback keeps this context so it can open the login page once the command reports
        // that logout has finished.
        LogoutCommandImpl commandImpl = new LogoutCommandImpl(context, new OnLogoutFinishOpenLogin(context));
        commandImpl.execute();
    }

    @Override
    public void unregisterObserver(Observer observer) {
        if (null != observer) {
            mObservers.remove(observer);
        }
    }

    static class OnLogoutFinishOpenLogin implements LogoutCommand.Callback {

        private Context context;

        public OnLogoutFinishOpenLogin(Context context) {
            this.context = context;
        }

        @Override
        public boolean isDestroy() {
            return false;
        }

        @Override
        public void onFailed(int code, String message) {

        }

        @Override
        public void onLogoutFinish() {
            HelloUriRequest request = HelloRouter.createPathRequest(context, "/user/login");
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // context such as the application context; an Activity context starts the page in its
            // own task.
            if (!(context instanceof Activity)) {
                request.addIntentFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Opens the same login path as startLogin but also passes isFromTokenInValid set to
            // true.
            request.putExtra("isFromTokenInValid", true).start();
        }
    }
}
