/*
 * Presenter for the credit home screen. loadCreditInfo logs a page view and, when given info,
 * renders it: the score and date go to the view, followed by a notice text and color chosen by
 * score band. openHistory, openRules and openCreditList start another screen or a web page from
 * the stored context, and the first two log a click with UbtUtil first.
 */
package com.cytavel.userbundle.business.credit.home.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebUtils;
import com.cytavel.userbundle.business.credit.history.CreditHistoryActivity;
import com.cytavel.userbundle.business.credit.history.CreditListActivity;
import com.cytavel.userbundle.business.credit.home.model.entity.NewCreditInfo;

public class MyCreditPresenterImpl extends AbstractMustLoginPresenter implements MyCreditPresenter {

    /**
     * Kept as the screen interface so showScore and showNotice can be called on it; cleared in
     * onDestroy.
     */
    private View view;

    public MyCreditPresenterImpl(Context context, View view) {
        super(context, view);
        this.view = view;
    }


    @Override
    public void openHistory() {
        UbtUtil.addClickBtn("APP_信用分主页", "APP_历史记录", "哈啰信用分", null);
        CreditHistoryActivity.start(context);
    }

    @Override
    public void loadCreditInfo(NewCreditInfo model) {
        UbtUtil.addPageView("APP_信用分主页", "哈啰信用分", null);
        // Null info skips rendering entirely, so hideLoading, showScore and showNotice are not
        // called.
        if (model != null) {
            renderCreditInfo(model);
        }
    }

    private void renderCreditInfo(NewCreditInfo model) {
        view.hideLoading();
        view.showScore(model.getTotalCreditPoint(), model.getBzDate());
        int color;
        String notice;
        // Bands: below 400 gets the level_2 text in the bad color; 400–499 level_3, 500–599
        // level_4, and 600 and up level_5, all three in the good color. For example, 450 fails the
        // first test and passes < 500, so it shows level_3 in the good color.
        if (model.getTotalCreditPoint() < 400) {
            notice = getString(R.string.credit_notice_text_level_2);
            color = context.getResources().getColor(R.color.color_credit_notice_bad);
        } else {
            if (model.getTotalCreditPoint() < 500) {
                notice = getString(R.string.credit_notice_text_level_3);

            } else if (model.getTotalCreditPoint() < 600) {
                notice = getString(R.string.credit_notice_text_level_4);
            } else {
                notice = getString(R.string.credit_notice_text_level_5);
            }
            color = context.getResources().getColor(R.color.color_credit_notice_good);
        }
        view.showNotice(notice, color);
    }

    @Override
    public void openRules() {
        UbtUtil.addClickBtn("APP_信用分主页", "APP_信用分规则", "哈啰信用分", null);
        // Opens a fixed article page through WebUtils, using the presenter's context.
        WebUtils.openWebPage(context,
                "https://m.app.example/h5/latest/article.html?guid=baa4ffe7fe1e4199853e1a05e391a872");
    }

    @Override
    public void openCreditList() {
        CreditListActivity.start(context, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown so the finished activity is no longer held through this
        // field.
        view = null;
    }
}
