/*
 * Declares the contract between the login screen and its presenter: switching and applying a login
 * strategy, loading quick login, handling the launch intent, showing password login and handling
 * success. The view side adds finishing and fragment lookup by class.
 */
package com.cytavel.userbundle.business.login.presenter;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.login.check.ILoginCheck;
import com.cytavel.userbundle.business.login.model.entity.LoginStrategy;

public interface NewLoginPresenter extends BasePresenter {

    void switchStrategy(LoginStrategy loginStrategy);

    void handleLoginSuccess();

    void loadQuickLogin();

    void applyStrategy(LoginStrategy loginStrategy);

    void handleIntent(Intent intent);

    void showPasswordLogin();

    interface View extends ILoginCheck.View {
        @Override
        void finish();

        Fragment findFragment(Class<? extends Fragment> clazz);
    }
}
