/*
 * Contract between the ID card screen and its presenter. The view supports login checks and can
 * clear its input, and the presenter checks a given ID number.
 */
package com.cytavel.userbundle.business.userinfoverify.idcardverify.presenter;

import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;
import com.cytavel.userbundle.business.login.check.ILoginCheck;

public interface UserIdCardVerifyPresenter extends BasePresenter {

    interface View extends ILoginCheck.View {

        void resetInput();

    }

    void checkIdCard(String personalId);

}
