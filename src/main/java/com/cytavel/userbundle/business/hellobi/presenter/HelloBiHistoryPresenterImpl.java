/*
 * Loads hello-bi history page by page and drives the view through its loading, record and
 * end-of-list states. Each request carries a reference time. A refresh resets it to now, and each
 * non-empty page moves it to the last record's time, so loadMore continues from there. Two flags
 * in a private preference file control the new-rule dot and the new-rule tips: the tips flag is
 * cleared on the first refresh, and the dot flag is cleared only when the rules page opens.
 */
package com.cytavel.userbundle.business.hellobi.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cytavel.advertbundle.business.lifehouse.LifeHouseJumpActivity;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.hellobi.model.HelloBiService;
import com.cytavel.userbundle.business.hellobi.model.api.HelloBiRecordAction;
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiHistory;
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiRecord;
import com.cytavel.userbundle.environment.UserH5Helper;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class HelloBiHistoryPresenterImpl extends AbstractMustLoginPresenter implements HelloBiHistoryPresenter {

    private HelloBiHistoryPresenter.View view;

    private static final int PAGE_SIZE = 20;
    /**
     * Zero means no page has set a reference time yet, and requestRecords treats that like a
     * refresh.
     */
    private long referenceTime = 0L;
    private boolean hasMore = true;

    public HelloBiHistoryPresenterImpl(Context context, HelloBiHistoryPresenter.View view) {
        super(context, view);
        this.view = view;
    }

    private void onRecordsLoaded(List<HelloBiRecord> historyResponse) {
        view.hideLoading();
        updateReferenceTime(historyResponse);
        if (historyResponse != null && historyResponse.size() != 0) {
            // Only a full page leaves more to load.
            hasMore = historyResponse.size() >= PAGE_SIZE;
            view.showRecords(historyResponse);
        } else {
            hasMore = false;
        }
        view.setHasMore(hasMore);
        // Any page shorter than PAGE_SIZE, empty or null included, shows the no-more state. For
        // example, 7 records set hasMore false and call showNoMore, while 20 records leave both
        // open.
        if (historyResponse == null || historyResponse.size() < PAGE_SIZE) {
            view.showNoMore();
        }
    }

    /**
     * A refresh starts again from the current time, so the newest records are loaded.
     */
    private void requestRecords(final boolean refresh) {
        HelloBiRecordAction action = new HelloBiRecordAction();
        if (refresh || referenceTime == 0L) {
            referenceTime = System.currentTimeMillis();
        }
        action.setReferenceTime(referenceTime);
        // Results are observed on the Android main thread, where onRecordsLoaded updates the view.
        UserNetClient.instance.createPlatformService(HelloBiService.class).gethelloBiRecord(action)
                .observeOn(AndroidSchedulers.mainThread()).as(autoDispose())
                .subscribe(new ApiObserver(this) {
                    @Override
                    public void onApiSuccess(Object data) {
                        // The cast assumes the service emits a HelloBiHistory; a missing records
                        // list reaches onRecordsLoaded as null.
                        HelloBiHistory history = (HelloBiHistory) data;
                        onRecordsLoaded(history.getRecords());
                    }
                }) ;

    }

    // The next page is requested starting from the time of the last loaded record
    private void updateReferenceTime(List<HelloBiRecord> records) {
        if (records != null && records.size() > 0) {
            // An empty or null page leaves the time unchanged, so a later loadMore repeats the
            // same request.
            referenceTime = records.get(records.size() - 1).getTime();
        }
    }

    private boolean shouldShowNewRulePoint() {
        return getPrefs().getBoolean(PREF_HELLOBI_FIRST_USE, true);
    }

    private void markNewRulePointShown() {
        getPrefs().edit().putBoolean(PREF_HELLOBI_FIRST_USE, false).apply();
    }

    private boolean shouldShowNewRuleTips() {
        return getPrefs().getBoolean(PREF_SHOW_NEW_RULE_TIPS, true);
    }

    private void markNewRuleTipsShown() {
        getPrefs().edit().putBoolean(PREF_SHOW_NEW_RULE_TIPS, false).apply();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_SP, Context.MODE_PRIVATE);
    }

    @Override
    public void refresh() {
        // The request is started before the loading indicator shows; its result is delivered later
        // on the main thread.
        requestRecords(true);
        view.showLoading();
        view.showNewRulePoint(shouldShowNewRulePoint());
        view.showNewRuleTips(shouldShowNewRuleTips());
        // The tips flag is cleared right after it is read, so the tips appear on the first refresh
        // only.
        markNewRuleTipsShown();
    }

    @Override
    public void loadMore() {
        requestRecords(false);
    }

    @Override
    public void exitPage() {
        UbtUtil.addClickBtn("APP_哈啰币明细页", "APP_哈啰币明细页_进入哈啰生活馆", "生活馆", null);
        // The context must be an Activity here. When its intent has isLifeHouseClose set, the
        // redirect starts before the page finishes.
        if (((Activity)context).getIntent().getBooleanExtra("isLifeHouseClose", false)) {
            LifeHouseJumpActivity.startRedirect(context, null, 0);
        }
        view.finish();
    }

    @Override
    public void openRules() {
        String url = UserH5Helper.resolveH5Path("guid=630901a587cf42688199a70785b83f9f");
        WebUtils.openWebPage(context, url);
        // Clearing the dot flag keeps the dot hidden on later refreshes.
        markNewRulePointShown();
        view.showNewRulePoint(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // From here on view is null, so no method here that calls view may run after the presenter
        // is destroyed.
        this.view = null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // After any refresh the tips flag is already false, so this call hides the tips.
        view.showNewRuleTips(shouldShowNewRuleTips());
    }

    private static final String PREF_SP = "sp_hellob";
    private static final String PREF_HELLOBI_FIRST_USE = "sp_hellob_show_new_rule_point";
    private static final String PREF_SHOW_NEW_RULE_TIPS = "sp_hellob_show_new_rule_tips";

}
