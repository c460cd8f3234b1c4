/*
 * Contract between the bottom advert banner screen and its presenter: the presenter loads adverts,
 * handles item clicks and receives a load-result notice, while the View displays the fetched
 * BottomAdvertData and inherits error-message display from ErrorMessageView.
 */
package com.cytavel.advertbundle.business.bikebottombanner.presenter;

import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertGroup;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertItem;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.BottomAdvertData;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

import java.util.List;

public interface BottomAdvertPresenter extends BasePresenter {

    void loadAdverts();

    void onAdvertClick(AdvertItem advertItem);

    void onAdvertsLoaded(boolean hasError, List<AdvertGroup> adverts);

    interface View extends ErrorMessageView {
        void showBanner(BottomAdvertData bottomAdvertData);
    }
}
