/*
 * On a successful call for the user's monthly card, it builds the card's rights list from the
 * returned remaining-day counts, using the presenter's context for string resources.
 */
package com.cytavel.userbundle.business.ridecard.myridecard.model.api;

import com.cytavel.bundlelibrary.business.command.AbstractMustLoginApiCallback;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.userbundle.business.ridecard.myridecard.model.entity.MyRideCardInfo;

public class MyRideCardApiCallback extends AbstractMustLoginApiCallback<MyRideCardInfo> {

    public MyRideCardApiCallback(AbstractMustLoginPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onApiSuccess(MyRideCardInfo result) {
        // Fills result.myRideCardRights in place; this callback makes no other change.
        result.inflateMyRideCardRights(presenter.getContext());
    }
}
