/*
 * Contract between the result screen and its presenter. load pushes the status and reason into the
 * View through showResult and showReason, and resetUpload reacts to the reupload button. An
 * Activity's own finish and setResult methods satisfy the View's matching methods.
 */
package com.cytavel.userbundle.business.autonym.result.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface AutonymResultPresenter extends BasePresenter {

  interface View extends ErrorMessageView, LoadingView {

    void showResult(int status, String title);

    void showReason(String reason);

    void finish();

    void setResult(int resultCode);

    void setResult(int resultCode, Intent data);
  }

  /**
   * With checkResult false, the screen relies only on result and failedReason. With true, the
   * presenter also asks the server for the current status.
   */
  void load(int result, int certResult, boolean checkResult, boolean openFast, String title, String failedReason);

  void resetUpload();
}
