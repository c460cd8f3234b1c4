/*
 * Flips a collect card by requesting it from the platform service, then moves to the all-cards
 * screen with the returned card info. openCard sets the opening flag, shows the opening status and
 * fires the request. It ends in either handleOpenSuccess or onFailed, and both clear the flag, so
 * a failed open can be retried. goToAllCards reads the cardInfo that the last successful open
 * stored, and REQUEST_CODE ties that launch to onActivityResult.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cytavel.advertbundle.business.bikecollectcard.allcard.CollectAllCardActivity;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.api.CollectCardRequest;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CollectCardInfo;
import com.cytavel.advertbundle.netapi.client.AdvertNetClient;
import com.cytavel.advertbundle.netapi.service.AdRequestService;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;

public class CollectCardPresenterImpl extends AbstractMustLoginPresenter implements
    CollectCardPresenter {

  /**
   * Used both to launch the all-cards screen and to recognise its result in onActivityResult.
   */
  private static final int REQUEST_CODE = 101;

  private String cardId;
  private String activityId;

  private CollectCardPresenter.View view;

  private CollectCardInfo cardInfo;

  /**
   * True while a request is in flight, so repeated taps do not send duplicate requests.
   */
  private boolean opening;

  public CollectCardPresenterImpl(Context context, String cardId, String activityId,
      CollectCardPresenter.View view) {
    super(context, view);
    this.view = view;
    this.cardId = cardId;
    this.activityId = activityId;
  }

  /**
   * Runs on the main thread because of observeOn. It stores the card so that goToAllCards can pass
   * it on.
   */
  private void handleOpenSuccess(CollectCardInfo data) {
    opening = false;
    view.showOpenStatus(CollectCardInfo.Status.STATUS_OPEN_SUCCESS);
    cardInfo = data;
  }

  @Override
  public void openCard() {
    // An empty cardId makes the call do nothing at all: no loading, no request and no tracking.
    if (TextUtils.isEmpty(cardId) || opening) {
      return;
    }
    view.showLoading4();
    opening = true;
    view.showOpenStatus(CollectCardInfo.Status.STATUS_OPENING);

    // autoDispose ties the subscription to the presenter's lifecycle. The callbacks go through
    // ApiObserver's base handling before they reach this presenter.
    AdvertNetClient.INSTANCE.getPlatformService(AdRequestService.class)
        .loadCollectCard(new CollectCardRequest(cardId))
        .observeOn(AndroidSchedulers.mainThread())
        .as(autoDispose())
        .subscribe(new ApiObserver<CollectCardInfo>(this) {
          @Override
          public void onApiSuccess(CollectCardInfo data) {
            super.onApiSuccess(data);
            CollectCardPresenterImpl.this.handleOpenSuccess(data);
          }

          @Override
          public void onApiFailed(int errorCode, String errorMsg) {
            super.onApiFailed(errorCode, errorMsg);
            CollectCardPresenterImpl.this.onFailed(errorCode, errorMsg);
          }
        });

    // This click event is logged as soon as the request is sent, whatever the outcome.
    HashMap<String, String> map = new HashMap<>();
    map.put("additionType", "活动id");
    map.put("additionValue", activityId);
    AdUbtUtils.clickButton("营销", "APP_集卡卡背弹窗", "APP_集卡卡背弹窗_点击翻卡", map);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a RESULT_OK from the all-cards screen closes this screen; a cancelled result leaves it
    // open.
    if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
      view.finish();
    }
  }

  @Override
  public void goToAllCards() {
    view.hideLoading4();
    // cardInfo stays null until an open has succeeded, so calling this earlier passes null.
    CollectAllCardActivity.start(context, cardInfo, activityId, REQUEST_CODE);
    view.finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dropping the view after the base teardown keeps the presenter from holding the destroyed
    // screen.
    view = null;
  }

  /**
   * Clearing opening after showing the fail status lets openCard run again.
   */
  @Override
  public void onFailed(int errorCode, String msg) {
    super.onFailed(errorCode, msg);
    view.showOpenStatus(CollectCardInfo.Status.STATUS_OPEN_FAIL);
    opening = false;
  }
}
