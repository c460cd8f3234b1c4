/*
 * Runs the auto-login request that load chooses, then either opens the returned link in a web page
 * or closes the screen. In each success and failure callback shown, the view ends up finished.
 * Youzan mall requests go to loadLifeHouseAutoLogin, whose reply says which login type applies;
 * all other requests go straight to loadDuibaAutoLogin. Both requests deliver on the main thread
 * and are tied to the presenter's lifecycle through autoDispose. onDestroy then clears the view
 * reference.
 */
package com.cytavel.advertbundle.business.lifehouse.presenter;

import android.content.Context;

import com.cytavel.advertbundle.business.lifehouse.model.api.DuibaAutoLoginRequest;
import com.cytavel.advertbundle.business.lifehouse.model.api.LifeHouseAutoLoginRequest;
import com.cytavel.advertbundle.business.lifehouse.model.entity.DuibaLink;
import com.cytavel.advertbundle.business.lifehouse.model.entity.LifeHouseAutoInfo;
import com.cytavel.advertbundle.business.lifehouse.model.entity.YouzanTokenInfo;
import com.cytavel.advertbundle.netapi.client.AdvertNetClient;
import com.cytavel.advertbundle.netapi.service.AdRequestService;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LifeHousePresenterImpl extends AbstractMustLoginPresenter implements LifeHousePresenter {

    private LifeHousePresenter.View view;

    public LifeHousePresenterImpl(Context context, LifeHousePresenter.View view) {
        super(context, view);
        this.view = view;
    }

    private void loadLifeHouseAutoLogin(final int loginType, final String redirectUrl, final int redirectType) {
        view.showLoading();
        AdvertNetClient.INSTANCE.getPlatformService(AdRequestService.class)
                .loadLifeHouseAutoLoginUrl(new LifeHouseAutoLoginRequest(loginType, redirectUrl, redirectType))
                .observeOn(AndroidSchedulers.mainThread()).as(autoDispose())
                .subscribe(new ApiObserver<LifeHouseAutoInfo>(this) {
                    @Override
                    public void onApiSuccess(LifeHouseAutoInfo result) {
                        super.onApiSuccess(result);
                        view.hideLoading();
                        // Any result type other than LOGIN_TYPE_YOUZAN, including LOGIN_TYPE_NONE,
                        // is treated as a Duiba link and opened with the caller's redirectType.
                        if (result.getLoginResultType() == LOGIN_TYPE_YOUZAN) {
                            handleYouzanLoginResult(result.getYouZanLoginResult(), redirectUrl);
                        } else {
                            openUrl(result.getDuiBaLink(), redirectType);
                        }
                    }

                    @Override
                    public void onApiFailed(int code, String message) {
                        super.onApiFailed(code, message);
                        view.hideLoading();
                        // A failed request closes the jump screen without opening any page, so the
                        // user lands back on the previous screen.
                        view.finish();
                    }
                });
    }

    /**
     * This branch opens no page: it writes a debug log and finishes the view.
     */
    private void handleYouzanLoginResult(YouzanTokenInfo result, String redirectUrl) {
        HiLogger.debug("从5.56.0版本下线有赞sdk,jira连接：https://tracker.example/browse/MCUB-1057");
        view.finish();
    }

    private void loadDuibaAutoLogin(String redirectUrl, final int redirectType) {
        view.showLoading();
        AdvertNetClient.INSTANCE.getPlatformService(AdRequestService.class)
                .loadDuibaAutoLoginUrl(new DuibaAutoLoginRequest(redirectUrl, redirectType))
                .observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver<DuibaLink>(this) {
            @Override
            public void onApiSuccess(DuibaLink result) {
                super.onApiSuccess(result);
                view.hideLoading();
                openUrl(result.getLink(), redirectType);
            }

            @Override
            public void onApiFailed(int code, String message) {
                super.onApiFailed(code, message);
                view.hideLoading();
                view.finish();
            }
        });
    }

    private void openUrl(final String url, final int redirectType) {
        // A redirectType of 0 selects MODE_DEFAULT, and any other value selects STYLE_FZ_OPEN_URL;
        // for example, REDIRECT_TYPE_NEW_PAGE (1) gives STYLE_FZ_OPEN_URL. The view is finished
        // right after the start call, so the jump screen does not remain under the web page.
        WebStarter.with(context).url(url).setMode(redirectType == 0 ? WebStarter.MODE_DEFAULT : WebStarter.STYLE_FZ_OPEN_URL).start();
        view.finish();
    }

    @Override
    public void load(boolean isYouzanMall, int loginType, String redirectUrl, int redirectType) {
        view.showLoading();
        // The flag alone picks the request; loginType is used only on the Youzan mall path.
        if(isYouzanMall){
            loadLifeHouseAutoLogin(loginType, redirectUrl, redirectType);
        }else {
            loadDuibaAutoLogin(redirectUrl, redirectType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the view releases the Activity; both requests are disposed with its lifecycle,
        // so no callback comes after this.
        view = null;
    }
}
