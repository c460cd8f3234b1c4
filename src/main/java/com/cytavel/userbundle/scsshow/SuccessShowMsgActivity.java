/*
 * Shows a configurable success message page. SuccessShowPresenterImpl sets its icon, top-bar
 * title, subtitle, message, confirm button and jump texts through the SuccessShowPresenter.View
 * setters. start serializes a SuccessShowInfo to JSON and can carry up to three Intents, and init
 * decodes them and passes everything to presenter.showSuccessPage in one call. Clicks on the
 * message, confirm and jump views and activity results are forwarded to the presenter, while the
 * top-bar left action simply finishes the page.
 */
package com.cytavel.userbundle.scsshow;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.activity.BaseActivity;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.scsshow.model.entity.SuccessShowInfo;
import com.cytavel.userbundle.scsshow.presenter.SuccessShowPresenter;
import com.cytavel.userbundle.scsshow.presenter.SuccessShowPresenterImpl;

public class SuccessShowMsgActivity extends BaseActivity implements SuccessShowPresenter.View {


  private SuccessShowPresenter presenter;

  @BindView(R2.id.top_bar)
  TopBar topBar;

  @BindView(R2.id.success_showinfo_subtitle)
  TextView subTitleTxtView;

  @BindView(R2.id.success_showinfo_icon)
  ImageView iconImgView;

  @BindView(R2.id.img_left_view)
  ImageView imgLeftView;

  @BindView(R2.id.success_showinfo_message)
  TextView messageTxtView;

  @BindView(R2.id.success_showinfo_confirm)
  TextView confirmTxtView;

  @BindView(R2.id.success_showinfo_jump_detail)
  TextView jumpDetailTxtView;

  @BindView(R2.id.success_showinfo_jump_click)
  TextView jumpClickTxtView;

  public static void start(Context context, SuccessShowInfo successShowInfo) {
    // Convenience form with no follow-up Intents; init then receives null for all three.
    start(context, successShowInfo, null, null, null);
  }

  public static void start(Context context, SuccessShowInfo successShowInfo, Intent messageIntent, Intent successShowIntent, Intent jumpClickIntent) {
    // Any exception while building or launching the Intent is printed and swallowed, so the caller
    // gets no signal that the page did not open.
    try {
      Intent intent = new Intent(context, SuccessShowMsgActivity.class);
      intent.putExtra("successShowInfo", JsonUtils.objectToJson(successShowInfo));
      // Each optional Intent is attached only when non-null; init reads them with
      // getParcelableExtra, which yields null for a missing key.
      if (messageIntent != null) {
        intent.putExtra("messageIntent", messageIntent);
      }
      if (successShowIntent != null) {
        intent.putExtra("successShowIntent", successShowIntent);
      }
      if (jumpClickIntent != null) {
        intent.putExtra("jumpClickIntent", jumpClickIntent);
      }
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  public void setIconResId(int resId) {
    iconImgView.setImageResource(resId);
  }

  /**
   * Takes a String, so calls with a String argument resolve to this overload and change the top
   * bar text, not the Activity's own title.
   */
  @Override
  public void setTitle(String title) {
    topBar.setTitle(title);
  }

  @Override
  public void setSubTitleVisible(boolean visible) {
    subTitleTxtView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void setSubTitleColor(int color) {
    subTitleTxtView.setTextColor(color);
  }

  @Override
  public void setSubTitle(String subTitle) {
    subTitleTxtView.setText(subTitle);
  }

  @Override
  public void setMessageLeftDrawable(boolean visible) {
    imgLeftView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void setMessageColor(int color) {
    messageTxtView.setTextColor(color);
  }

  @Override
  public void setMessage(String message) {
    messageTxtView.setText(message);
  }

  @Override
  public void setMessageVisible(boolean visible) {
    messageTxtView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void setMessageTextSize(int size) {
    // TextView.setTextSize(float) reads the value in sp, so 14 gives 14sp text.
    messageTxtView.setTextSize(size);
  }

  @Override
  public void setConfirmText(String text) {
    confirmTxtView.setText(text);
  }

  @Override
  public void setConfirmVisible(boolean visible) {
    confirmTxtView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void setJumpDetailUrl(String url) {
    // Only puts the given string into the view as its text; nothing here navigates.
    jumpDetailTxtView.setText(url);
  }

  @Override
  public void setJumpClickUrl(String url) {
    jumpClickTxtView.setText(url);
  }

  @Override
  protected int getContentView() {
    return R.layout.user_activity_success_infoshow;
  }

  @Override
  protected void init() {
    super.init();
    // Binding must come before the presenter call below, because the presenter drives the bound
    // views through the setters.
    setUnbinder(ButterKnife.bind(this));
    presenter = new SuccessShowPresenterImpl(this, this);
    setPresenter(presenter);

    // Keys must match those used in start; all four values go to the presenter together, absent
    // Intents as null.
    SuccessShowInfo info = JsonUtils.jsonToObject(getIntent().getStringExtra("successShowInfo"), SuccessShowInfo.class);
    Intent messageIntent = getIntent().getParcelableExtra("messageIntent");
    Intent successShowIntent = getIntent().getParcelableExtra("successShowIntent");
    Intent jumpClickIntent = getIntent().getParcelableExtra("jumpClickIntent");
    presenter.showSuccessPage(info, messageIntent, successShowIntent, jumpClickIntent);

    // The top bar's left action just finishes the page; unlike the other clicks it does not go
    // through the presenter.
    topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
      @Override
      public void onAction() {
        finish();
      }
    });
  }

  @Override
  protected boolean isTintStatusBar() {
    return true;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // super runs first, then the presenter receives the same request code, result code and data.
    super.onActivityResult(requestCode, resultCode, data);
    presenter.handleActivityResult(requestCode, resultCode, data);
  }

  @OnClick(R2.id.success_showinfo_confirm)
  public void onConfirmClick() {
    presenter.onConfirmClick();
  }

  @Override
  protected void onDestroy() {
    // Releases the presenter before the base class tears down.
    presenter = null;
    super.onDestroy();
  }

  @OnClick(R2.id.success_showinfo_jump_click)
  public void onJumpClick() {
    presenter.onJumpClick();
  }

  @OnClick(R2.id.success_showinfo_message)
  public void onMessageClick() {
    presenter.onMessageClick();
  }
}
