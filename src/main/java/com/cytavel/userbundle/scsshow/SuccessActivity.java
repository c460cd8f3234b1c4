/*
 * Displays a success result screen whose content is driven by a presenter. The activity decodes a
 * SuccessInfo from its launch intent and hands it to SuccessPresenterImpl, which calls back
 * through the SuccessPresenter.View methods to fill the title, message, result card, rights list,
 * times-card offer and optional panels. User actions (top-bar back, system back, confirm,
 * result-card clicks, credit notice) are forwarded to the presenter. The back and confirm paths
 * also record a click event tagged with the card type from the stored SuccessInfo. The successInfo
 * field is set once in init and read by later callbacks, and the popup created in onPageReady is
 * held so onDestroy can dismiss it.
 */
package com.cytavel.userbundle.scsshow;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.dialog.EasyBikePopWindow;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.userbundle.business.ridecard.buy.view.JointCardRightsListView;
import com.cytavel.userbundle.business.ridecard.buy.view.JointCardRightsView;
import com.cytavel.userbundle.business.ridecard.timescard.model.entity.TimesCardGoods;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveHelloBiInfo;
import com.cytavel.userbundle.scsshow.model.entity.ReceiveRideCardInfo;
import com.cytavel.userbundle.scsshow.model.entity.SuccessInfo;
import com.cytavel.userbundle.scsshow.presenter.SuccessPresenter;
import com.cytavel.userbundle.scsshow.presenter.SuccessPresenterImpl;
import com.cytavel.userbundle.scsshow.view.ResultCardView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SuccessActivity extends BaseBackActivity implements SuccessPresenter.View, ResultCardView.ResultCardClickListener {


  private SuccessPresenter presenter;

  @BindView(R2.id.success_title)
  TextView successTitle;

  @BindView(R2.id.success_message)
  TextView successMessage;

  @BindView(R2.id.success_showinfo_confirm)
  TextView confirmView;

  @BindView(R2.id.result_card_view)
  ResultCardView resultCardView;

  @BindView(R2.id.zmmy_logo_view)
  ImageView zmmyLogoView;

  @BindView(R2.id.joint_card_rights_list_view)
  JointCardRightsListView jointCardRightsListView;

  @BindView(R2.id.credit_notice_ll)
  LinearLayout creditNoticeLl;

  @BindView(R2.id.credit_notice_iv)
  ImageView creditNoticeIv;

  @BindView(R2.id.tv_times_card_title)
  TextView tvTimesCardTitle;

  @BindView(R2.id.tv_times_card_subtitle)
  TextView tvTimesCardSubtitle;

  @BindView(R2.id.b_times_card_buy)
  TextView bTimesCardBuy;

  @BindView(R2.id.cl_times_card)
  android.view.View clTimesCard;

  @BindView(R2.id.rl_lucky_draw)
  android.view.View rlLuckyDraw;

  /**
   * Decoded launch data, set in init. The top-bar and confirm handlers check it for null and skip
   * tracking in that case.
   */
  SuccessInfo successInfo;

  /**
   * Popup shown by onPageReady, kept so dismissPopWindow can close it; null when nothing is
   * showing or after dismissal.
   */
  private EasyBikePopWindow popWindow;

  public static void start(Context context, SuccessInfo successInfo) {
    start(context, successInfo, false);
  }

  /**
   * Serializes the SuccessInfo to a JSON string extra that init decodes under the same key.
   * isFromHome travels under the key isReturnPage, so both keys must stay in step with init.
   */
  public static void start(Context context, SuccessInfo successInfo, boolean isFromHome) {
    Intent intent = new Intent(context, SuccessActivity.class);
    intent.putExtra("successInfo", JsonUtils.objectToJson(successInfo));
    intent.putExtra("isReturnPage", isFromHome);
    context.startActivity(intent);
  }

  /**
   * Clearing the reference after dismissal makes a repeated call, such as the one from onDestroy,
   * do nothing.
   */
  private void dismissPopWindow() {
    if (popWindow != null) {
      popWindow.dismiss();
      popWindow = null;
    }
  }

  @Override
  public int getTopBarId() {
    return R.id.top_bar;
  }

  @Override
  public void showTimesCardGoods(TimesCardGoods goods) {
    // A null goods hides the whole times-card block. Otherwise the format string receives the
    // price first and the card count second, so the resource's placeholders must follow that
    // order. A page-view event is logged each time the block is shown.
    if (goods == null) {
      clTimesCard.setVisibility(android.view.View.GONE);
    } else {
      clTimesCard.setVisibility(android.view.View.VISIBLE);
      tvTimesCardTitle.setText(String.format(Locale.getDefault(), getString(R.string.user_times_card_marketing_title), goods.getPrice(), goods.getCardTimes()));
      UbtUtil.addPageView("APP_用车资格获得成功页_引导购次卡", "单车", null);
    }
  }

  @Override
  public void showRideCardInfo(ReceiveRideCardInfo rideCardInfo, ReceiveHelloBiInfo helloBiInfo, String rideDesc, String extractCode) {
    resultCardView.initCardInfo(rideCardInfo, helloBiInfo, rideDesc, extractCode);
    // Reads the card type from the successInfo field set in init, so this callback relies on init
    // having stored it first.
    resultCardView.setBuyCardType(successInfo.getBuyCardType());
  }

  @Override
  public void showJointCardRights(List<JointCardRightsView.RightsInfo> list) {
    jointCardRightsListView.setTextSize(14);
    jointCardRightsListView.setList(list);
  }

  @Override
  public void showZmLogo(boolean visible) {
    zmmyLogoView.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void onReceiveSuccess() {
    resultCardView.setReceiveRideCardSuccess();
  }

  @Override
  public void setMessageColor(int color) {
    successMessage.setTextColor(color);
  }

  @Override
  public void showElemeDraw(boolean visible) {
    rlLuckyDraw.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
  }

  @Override
  public void showTitle(String title) {
    this.successTitle.setText(title);
  }

  @Override
  protected void onTopBarLeftClick() {
    // Navigation happens before any tracking, so a null successInfo or an unknown card type still
    // leaves the page; only types 1, 2 and 3 produce a click event. Example: type 3 fills both tag
    // keys with the third label and logs, while type 0 hits default and returns without logging.
    presenter.goHome();
    if (successInfo == null) {
      return;
    }
    HashMap<String, String> hashMap = new HashMap<>();
    switch (successInfo.getBuyCardType()) {
      case 1:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "普通月卡");
        break;
      case 2:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "免押月卡");
        break;
      case 3:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "普通次卡");
        break;
      default:
        return;
    }
    UbtUtil.addClickBtn("App_单车购卡成功页", "App_单车购卡成功页_点击返回按钮", "单车", hashMap);
  }

  @Override
  public void showMessage4(String message) {
    successMessage.setVisibility(android.view.View.VISIBLE);
    successMessage.setText(message);
  }

  @Override
  public void showButtonText(String buttonText) {
    confirmView.setText(buttonText);
  }

  @Override
  protected int getContentView() {
    return R.layout.user_activity_success_show;
  }

  @OnClick(R2.id.b_times_card_buy)
  public void onBTimesCardBuyClick() {
    // Only records a click event; nothing here navigates.
    UbtUtil.addClickBtn("APP_用车资格获得成功页", "APP_点击去购买", "单车", null);

  }

  @Override
  public void onBackPressed() {
    // super is not called, so the system back key does not finish the activity directly; the
    // presenter's goHome decides where to go, and unlike the top-bar path no click event is
    // logged.
    presenter.goHome();
  }

  @Override
  public void onPageReady() {
    // Inflated with a null parent, so no container layout params are applied to the popup
    // content's root.
    android.view.View view = LayoutInflater.from(this).inflate(R.layout.user_view_uncivilized_ride_bike, null);
    popWindow = new EasyBikePopWindow.PopupWindowBuilder(this)
        .setContentView(view)
        .setFocusable(false)
        .setOutsideTouchable(true).build();
    // Anchors the popup directly below creditNoticeLl with a zero offset on both axes. It is built
    // non-focusable with outside touches enabled, and kept in popWindow for cleanup.
    popWindow.showAsDropDownWithOffset(creditNoticeLl, DeviceUtil.dip2px(this, 0), DeviceUtil.dip2px(this, 0));
  }

  @Override
  protected void init() {
    super.init();
    // Views must be bound before resultCardView gets its listener below, since the field is null
    // until then; the unbinder is handed to the base class.
    setUnbinder(ButterKnife.bind(this));
    resultCardView.setClickListener(this);
    presenter = new SuccessPresenterImpl(this, this);
    setPresenter(presenter);

    // Stored in the field before the presenter sees it, so View callbacks such as showRideCardInfo
    // can read it. The isReturnPage flag is passed only after showSuccessInfo.
    SuccessInfo successInfo = JsonUtils.jsonToObject(getIntent().getStringExtra("successInfo"), SuccessInfo.class);
    this.successInfo = successInfo;
    presenter.showSuccessInfo(successInfo);
    presenter.setFromHome(getIntent().getBooleanExtra("isReturnPage", false));

  }

  @Override
  protected boolean isTintStatusBar() {
    return true;
  }

  @OnClick(R2.id.b_lucky_draw)
  public void onBLuckyDawClick() {

    // Opens a fixed web page through WebStarter; no presenter involvement.
    WebStarter.with(this)
        .setUrl("https://h5.ele.me/utopia/?channel=cytavel_lottery")
        .start();
  }

  @OnClick(R2.id.credit_notice_iv)
  public void onCreditNoticeClick() {
    presenter.trackPageClick();
  }

  @Override
  protected void onDestroy() {
    // The popup is dismissed before super.onDestroy so it does not outlive the activity's window;
    // the presenter reference is then released.
    dismissPopWindow();
    presenter = null;
    super.onDestroy();
  }

  @Override
  public void onHelloHouseClick() {
    presenter.openLifeHouse();
  }

  @Override
  public void onRideCardReceiveClick(int action) {
    presenter.onActionClick(action);
  }

  @OnClick(R2.id.success_showinfo_confirm)
  public void onSuccessShowConfirmClick() {
    // Same tracking as onTopBarLeftClick but with a different button label: navigation first, then
    // a click event only for card types 1 to 3.
    presenter.goHome();

    if (successInfo == null) {
      return;
    }
    HashMap<String, String> hashMap = new HashMap<>();
    switch (successInfo.getBuyCardType()) {
      case 1:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "普通月卡");
        break;
      case 2:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "免押月卡");
        break;
      case 3:
        hashMap.put("additionType", "单车卡类型");
        hashMap.put("additionValue", "普通次卡");
        break;
      default:
        return;
    }
    UbtUtil.addClickBtn("App_单车购卡成功页", "App_单车购卡成功页_点击马上用车按钮", "单车", hashMap);


  }
}
