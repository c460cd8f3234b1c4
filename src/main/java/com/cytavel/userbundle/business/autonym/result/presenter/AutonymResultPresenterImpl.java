/*
 * Drives the result screen. load shows the status passed in, then either asks the server for the
 * current certificate status or, for a passed-in failure, shows the passed-in reason. The server's
 * status re-renders the view, adds the formatted cause on failure, and on status 0 sends a local
 * broadcast and closes the whole flow. resetUpload uses the openFast and certResult saved by load,
 * so load must run first.
 */
package com.cytavel.userbundle.business.autonym.result.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.result.AutonymResultActivity;
import com.cytavel.userbundle.business.autonym.result.model.api.AutonymResultAction;
import com.cytavel.userbundle.business.autonym.result.model.entity.AutonymResult;
import com.cytavel.userbundle.business.autonym.status.AutonymStatusActivity;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutonymResultPresenterImpl extends AbstractMustLoginPresenter implements AutonymResultPresenter {

  private int certResult;
  private boolean openFast;
  private String title;
  private Activity activity;
  private AutonymResultPresenter.View view;

  public AutonymResultPresenterImpl(Activity activity, AutonymResultPresenter.View view) {
    super(activity, view);
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void load(int result, int certResult, boolean checkResult, boolean openFast, String title, String failedReason) {
    // Saved for later: title for handleResult, and openFast and certResult for resetUpload.
    this.openFast = openFast;
    this.title = title;
    this.certResult = certResult;

    // The passed-in status is shown immediately, so the screen is filled while the server request
    // is still pending.
    view.showResult(result, title);

    if (checkResult) {
      UserNetClient.INSTANCE.createPlatformService(AutoymService.class)
          .getAutonymResult(new AutonymResultAction())
          .observeOn(AndroidSchedulers.mainThread())
          .as(autoDispose())
          .subscribe(new ApiObserver<AutonymResult>(this) {
            @Override
            public void onApiSuccess(AutonymResult data) {
              super.onApiSuccess(data);
              handleResult(data);
            }
          });
    } else {
      // Without a server check, only status 3 shows the passed-in reason. Status 2 keeps the
      // checking text.
      if (result == 3) {
        view.showReason(failedReason);
      }
    }
  }

  private void handleResult(AutonymResult result) {
    // 2:审核中 3:审核失败
    int status = result.getStatus();
    view.showResult(status, title);
    if (status == 3) {
      if (TextUtils.isEmpty(result.getCause())) {
        // Passing null makes showReason hide the reason line.
        view.showReason(null);
      } else {
        // The server cause is placed into the autonym_result_fail_reason template rather than
        // shown raw.
        view.showReason(getString(R.string.autonym_result_fail_reason, result.getCause()));
      }
    } else if (status == 0) {

      Intent locBroadcast = new Intent("com.cytavel.userbundle.autonym.result");
      // The broadcast carries 1 under the result key for receivers registered in this process for
      // this action.
      locBroadcast.putExtra(AutonymResultActivity.resultExtra, 1);
      LocalBroadcastManager.getInstance(context).sendBroadcast(locBroadcast);

      // finishAll also closes this result screen.
      AutonymStackManager.getInstance().finishAll();
    }
  }

  @Override
  public void resetUpload() {
    if (openFast) {
      // certResult 0 opens AutonymFastActivity and any other value opens the status screen. With
      // openFast false nothing opens, and this screen finishes either way.
      if (certResult == 0) {
        AutonymFastActivity.start(context);
      } else {
        AutonymStatusActivity.startAutonymStatus(context, null);
      }
    }
    view.finish();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Both references are nulled so the presenter keeps no hold on the destroyed activity.
    activity = null;
    view = null;
  }

}
