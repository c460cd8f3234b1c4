/*
 * Contract for a dialog that flips open a collect card, in which the presenter drives loading,
 * open-status display, result forwarding and navigation through View.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.presenter;

import android.content.Intent;

import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface CollectCardPresenter extends BasePresenter {

  interface View extends ErrorMessageView {

    void showOpenStatus(CollectCardInfo.Status status);

    void showLoading4();

    void hideLoading4();

    /**
     * Lets the presenter hand a result back to whatever started the screen hosting this view.
     */
    void setResult(int resultOk, Intent data);

    void finish();

    void dismissDialog();

    void startActivityForResult(Intent intent, int requestCode);
  }

  void openCard();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  void goToAllCards();
}
