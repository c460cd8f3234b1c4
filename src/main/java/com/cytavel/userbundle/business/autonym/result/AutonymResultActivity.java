/*
 * Shows the outcome of an identity check. start packs the status codes, title, reason and flags
 * into Intent extras, and init reads them back and hands them to the presenter. The presenter then
 * calls showResult and showReason to switch the screen between the checking layout (status 2) and
 * the failure layout (status 3). The activity registers with AutonymStackManager in init and
 * removes itself in finish, and both back and the top-bar left button close every activity held
 * there. The reupload button forwards to the presenter's resetUpload.
 */
package com.cytavel.userbundle.business.autonym.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.transactorlibrary.modulebridge.kernal.ModuleManager;
import com.cytavel.userbundle.business.autonym.AutonymStackManager;
import com.cytavel.userbundle.business.autonym.result.presenter.AutonymResultPresenter;
import com.cytavel.userbundle.business.autonym.result.presenter.AutonymResultPresenterImpl;

public class AutonymResultActivity extends BaseBackActivity implements AutonymResultPresenter.View {

  /**
   * Extra keys shared by start and init. The presenter also uses resultExtra as the key in its
   * local broadcast.
   */
  public static final String resultExtra = "autonymResult";
  public static final String certResultExtra = "autonymCertResult";
  public static final String checkResultExtra = "checkAutonymResult";
  public static final String titleExtra = "autonymTitle";
  public static final String failedReasonExtra = "autonymFailedReason";
  public static final String openFastExtra = "openAutoymFast";

  private AutonymResultPresenter presenter;

  @BindView(R.id.autonym_result_img)
  ImageView resultImgView;

  @BindView(R.id.autonym_result_tv)
  TextView resultTxtView;

  @BindView(R.id.autonym_result_reason_tv)
  TextView reasonTxtView;

  @BindView(R.id.reupload_tv)
  TextView reuploadTxtView;

  /**
   * Each argument is stored under the matching key that init reads back, so changing a key here
   * means changing it there too.
   */
  public static void start(Context context, int autonymResult, int certResult,
      boolean checkResult, boolean openAutoymFast, String title, String failedReason) {
    Intent intent = new Intent(context, AutonymResultActivity.class);
    intent.putExtra(AutonymResultActivity.resultExtra, autonymResult);
    intent.putExtra(AutonymResultActivity.certResultExtra, certResult);
    intent.putExtra(AutonymResultActivity.checkResultExtra, checkResult);
    intent.putExtra(AutonymResultActivity.failedReasonExtra, failedReason);
    intent.putExtra(AutonymResultActivity.titleExtra, title);
    intent.putExtra(openFastExtra, openAutoymFast);
    context.startActivity(intent);
  }

  @Override
  protected void init() {
    super.init();
    // Binding has to happen before presenter.load, because load calls showResult at once and
    // writes to the bound views.
    setUnbinder(ButterKnife.bind(this));
    // Registering here lets finishAll, called from back, the top bar or the presenter, close this
    // screen together with the rest of the flow.
    AutonymStackManager.getInstance().addActivity(this);

    presenter = new AutonymResultPresenterImpl(this, this);
    setPresenter(presenter);

    // Missing extras fall back to result 2 (checking layout), certResult 0, checkResult true (so
    // the presenter queries the server) and openFast true.
    int result = getIntent().getIntExtra(resultExtra, 2);//默认显示审核中状态
    int certResult = getIntent().getIntExtra(certResultExtra, 0);
    boolean checkResult = getIntent().getBooleanExtra(checkResultExtra, true);
    boolean openFast = getIntent().getBooleanExtra(openFastExtra, true);
    String failedReason = getIntent().getStringExtra(failedReasonExtra);
    String title = getIntent().getStringExtra(titleExtra);

    presenter.load(result, certResult, checkResult, openFast, title, failedReason);
  }

  @Override
  public int getTopBarId() {
    return R.id.top_bar;
  }

  @Override
  public void showResult(int result, String title) {
    // Any status other than 2 or 3 leaves the views as they are. For example, 0 changes nothing
    // here.
    if (result == 2) {
      showChecking(title);
    } else if (result == 3) {
      showFailure(title);
    }
  }

  @Override
  public void showReason(String reason) {
    // A null or empty reason hides the line instead of showing blank text.
    if (TextUtils.isEmpty(reason)) {
      reasonTxtView.setVisibility(android.view.View.GONE);
    } else {
      reasonTxtView.setText(reason);
      reasonTxtView.setVisibility(android.view.View.VISIBLE);
    }
  }

  private void navigateHome() {
    ModuleManager.start(this, "module.action.app.home", null,
        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  private void showChecking(String title) {
    resultImgView.setImageResource(R.drawable.pic_identify_checking);
    if (TextUtils.isEmpty(title)) {
      resultTxtView.setText(getString(R.string.autonym_result_checking));
    } else {
      resultTxtView.setText(title);
    }
    // The checking layout puts fixed progress text in the reason line and hides reupload.
    // showFailure does the reverse and leaves the reason hidden until showReason fills it.
    reasonTxtView.setText(getString(R.string.autonym_going_result));
    reasonTxtView.setVisibility(android.view.View.VISIBLE);
    reuploadTxtView.setVisibility(android.view.View.GONE);
  }

  private void showFailure(String title) {
    resultImgView.setImageResource(R.drawable.pic_identify_fail);
    if (TextUtils.isEmpty(title)) {
      resultTxtView.setText(getString(R.string.autonym_result_fail));
    } else {
      resultTxtView.setText(title);
    }
    reasonTxtView.setVisibility(android.view.View.GONE);
    reuploadTxtView.setVisibility(android.view.View.VISIBLE);
  }

  @Override
  protected boolean isTintStatusBar() {
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back closes the whole identity flow through the stack manager instead of only this screen,
    // and super.onBackPressed is not called.
    AutonymStackManager.getInstance().finishAll();
  }

  @Override
  protected int getContentView() {
    return R.layout.user_activity_autonym_result;
  }

  @Override
  protected void onTopBarLeftClick() {
    AutonymStackManager.getInstance().finishAll();
  }

  @OnClick({R.id.reupload_tv})
  public void onFialReset() {
    presenter.resetUpload();
  }

  @Override
  public void finish() {
    super.finish();
    // The entry is removed by simple class name after super.finish, so the stack manager forgets
    // this screen however it closes, including view.finish from the presenter.
    AutonymStackManager.getInstance().removeActivity(AutonymResultActivity.class.getSimpleName());
  }

  @Override
  protected void onDestroy() {
    presenter = null;
    super.onDestroy();
  }
}
