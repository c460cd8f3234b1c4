/*
 * Renders one ride card from a VMonthCard, switching texts, backgrounds, visibility and click
 * targets by the card's status code. The constructor chain inflates the layout and binds its
 * subviews through ButterKnife, so every later method relies on those fields being filled.
 * setVMonthCard hides the subviews, reveals those the status needs, builds card-right rows through
 * the nested item view, and routes taps to the owner's OnOperationClickListener with the current
 * RideCardInfo. The show methods let a caller override single visibilities after setVMonthCard,
 * until its next call.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardInfo;
import com.cytavel.userbundle.business.ridecard.buy.model.entity.RideCardRight;
import com.cytavel.userbundle.business.wallet.home.model.entity.VMonthCard;

import java.util.HashMap;
import java.util.List;

public class RideCardView extends RelativeLayout {
  /**
   * Colour resource ids: grey for the freeze label of status 2, blue for the buy and renew labels.
   */
  private static final int ACTIVE_TEXT_COLOR = R.color.color_666666;
  private static final int BUY_TEXT_COLOR = R.color.color_0078FF;
  @BindView(10970)
  TextView cardBuyDescTv;
  @BindView(10978)
  TextView cardNameTv;
  @BindView(10993)
  TextView cardTimeTv;
  @BindView(10967)
  TextView cardAutoPayTv;
  @BindView(10990)
  TextView cardStateTv;
  @BindView(10983)
  LinearLayout cardRightContainer;
  @BindView(10994)
  TextView cardUnUseTv;
  @BindView(10979)
  TextView cardOperationTv;
  @BindView(10991)
  RelativeLayout cardRltView;
  @BindView(10966)
  TextView cardApp;

  /**
   * Last info applied by setVMonthCard; the click listener reads this field when it fires, so a
   * tap reports whichever info was set most recently.
   */
  private RideCardInfo rideCardInfo;
  /**
   * May be null, in which case taps on the card or its label do nothing.
   */
  private OnOperationClickListener onOperationClickListener;

  public RideCardView(Context context) {
    // Both shorter constructors chain down to the three-argument one, so init runs exactly once
    // per instance.
    this(context, null);
  }

  public RideCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RideCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Covers each bound subview except cardRltView and cardApp; cardApp visibility is set at the end
   * of setVMonthCard for every status instead.
   */
  private void hideAllSubView() {
    cardBuyDescTv.setVisibility(GONE);
    cardNameTv.setVisibility(GONE);
    cardTimeTv.setVisibility(GONE);
    cardAutoPayTv.setVisibility(GONE);
    cardStateTv.setVisibility(GONE);
    cardRightContainer.setVisibility(GONE);
    cardUnUseTv.setVisibility(GONE);
    cardOperationTv.setVisibility(GONE);
  }

  private void init() {
    // Inflating into this view must come before binding, because ButterKnife looks the subviews up
    // among the children just added.
    LayoutInflater.from(getContext()).inflate(R.layout.user_view_ride_card, this);
    ButterKnife.bind(this);
  }

  /**
   * Rebuilds the rows from scratch: clearing first keeps a repeat call from duplicating rows, then
   * one item view is added per entry in list order, so three rights give three rows. The caller
   * passes only a non-null, non-empty list.
   */
  private void initCardRights(List<RideCardRight> cardRights) {
    cardRightContainer.removeAllViews();
    for (int i = 0; i < cardRights.size(); i++) {
      RideCardRightItemView rideCardRightItemView = new RideCardRightItemView(getContext());
      rideCardRightItemView.setData(cardRights.get(i));
      cardRightContainer.addView(rideCardRightItemView);
    }
    showCardRights(true);
  }

  public void setOnOperationClickListener(OnOperationClickListener onOperationClickListener) {
    this.onOperationClickListener = onOperationClickListener;
  }

  /**
   * isShowAutoPay matters only for status 3. A null card, or a card whose info is null, returns
   * after emptying the rights container, leaving the other subviews and listeners as the previous
   * call set them; in the second case rideCardInfo becomes null.
   */
  public void setVMonthCard(VMonthCard vMonthCard, boolean isShowAutoPay) {
    cardRightContainer.removeAllViews();
    if (vMonthCard == null) {
      return;
    }
    rideCardInfo = vMonthCard.getRideCardInfo();
    if (rideCardInfo == null) {
      return;
    }
    int cardStatus = rideCardInfo.getCardStatus();
    // Every status starts from a hidden layout, so a card moving from status 3 to status 4 loses
    // its renew label and rights rows.
    hideAllSubView();
    cardRltView.setOnClickListener(null);
    // A new listener is made on each call. Statuses 2 and 3 attach it, and statuses 0 and 1 attach
    // it to cardOperationTv when the card can be bought. The card area drops any listener from an
    // earlier call; a hidden cardOperationTv may keep one.
    final NoDoubleClickListener noDoubleClickListener = new NoDoubleClickListener() {
      @Override
      public void onNoDoubleClick(View view) {
        if (onOperationClickListener != null) {
          onOperationClickListener.onClick(rideCardInfo);
        }
      }
    };
    switch (cardStatus) {
      // Statuses 0 and 1 share the buy layout. The Buy label gets the click listener when the
      // card can be bought.
      case 0:
      case 1:
        cardBuyDescTv.setVisibility(VISIBLE);
        cardBuyDescTv.setText(getContext().getString(R.string.str_ride_card_buy_desc));
        if (rideCardInfo.isCanBuy()) {
          cardOperationTv.setVisibility(VISIBLE);
          cardOperationTv.setTextColor(getResources().getColor(BUY_TEXT_COLOR));
          cardOperationTv.setText(getResources().getString(R.string.buy));
          cardOperationTv.setOnClickListener(noDoubleClickListener);
          HashMap<String, String> map = new HashMap<>();
          map.put("status", "purchase");
          // The event is logged each time this branch fills the view.
          UbtUtil.addPlatformCustomEvent("click_ridingcard", map);
        }
        cardRltView.setBackgroundResource(R.drawable.pic_wallet_card_light);
        break;
      // Status 2 shows the freeze label, and both that label and the whole card send the callback.
      case 2:
        cardNameTv.setVisibility(VISIBLE);
        cardNameTv.setText(getResources().getString(R.string.user_month_card_title));
        cardTimeTv.setVisibility(VISIBLE);
        // The remaining days are passed as the format argument of the ride_card_buy_day string.
        cardTimeTv.setText(
                getResources().getString(R.string.ride_card_buy_day, rideCardInfo.getRemainDays()));

        cardStateTv.setVisibility(VISIBLE);
        cardStateTv.setText(R.string.str_inactive);
        cardOperationTv.setVisibility(VISIBLE);
        cardOperationTv.setTextColor(getResources().getColor(ACTIVE_TEXT_COLOR));
        cardOperationTv.setText(getResources().getString(R.string.ride_card_freeze));
        cardOperationTv.setOnClickListener(noDoubleClickListener);
        cardRltView.setOnClickListener(noDoubleClickListener);
        cardRltView.setBackgroundResource(R.drawable.pic_wallet_card_fail);
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "activate");
        UbtUtil.addPlatformCustomEvent("click_ridingcard", map);
        break;
      case 3:
        cardNameTv.setVisibility(VISIBLE);
        cardNameTv.setText(getResources().getString(R.string.user_month_card_title));
        cardTimeTv.setVisibility(VISIBLE);
        cardTimeTv.setText(
                getResources().getString(R.string.ride_card_buy_day, rideCardInfo.getRemainDays()));
        cardRltView.setBackgroundResource(R.drawable.pic_wallet_card_light);
        // The renew label and the card click appear only when a package is available; without one
        // this status has no click target.
        if (vMonthCard.isHavePackage()) {
          cardOperationTv.setVisibility(VISIBLE);
          cardOperationTv.setTextColor(getResources().getColor(BUY_TEXT_COLOR));
          cardOperationTv.setText(getResources().getString(R.string.ride_card_renew));
          cardOperationTv.setOnClickListener(noDoubleClickListener);
          cardRltView.setOnClickListener(noDoubleClickListener);
          HashMap<String, String> map1 = new HashMap<>();
          map1.put("status", "renew");
          UbtUtil.addPlatformCustomEvent("click_ridingcard", map1);
        }

        // Rights rows are built only for status 3; other statuses keep the container emptied and
        // hidden.
        if (rideCardInfo.getCardRights() != null && rideCardInfo.getCardRights().size() > 0) {
          initCardRights(rideCardInfo.getCardRights());
        }

        if (isShowAutoPay) {
          cardAutoPayTv.setVisibility(VISIBLE);
        }
        break;
      // Status 4 shows the unused state and sets no click target.
      case 4:
        cardNameTv.setVisibility(VISIBLE);
        cardNameTv.setText(getResources().getString(R.string.user_month_card_title));
        cardTimeTv.setVisibility(VISIBLE);
        cardTimeTv.setText(
                getResources().getString(R.string.ride_card_buy_day, rideCardInfo.getRemainDays()));
        cardStateTv.setVisibility(VISIBLE);
        cardStateTv.setText(R.string.user_month_card_un_use);
        cardUnUseTv.setVisibility(VISIBLE);
        cardRltView.setBackgroundResource(R.drawable.pic_wallet_card_fail);
        break;
      // An unknown status leaves every reset subview hidden, and cardRltView keeps the background
      // from the previous call.
      default:
        break;
    }
    // Runs for every status that gets past the null checks, since hideAllSubView leaves cardApp
    // alone.
    if (vMonthCard.isAppCard()) {
      cardApp.setVisibility(VISIBLE);
    } else {
      cardApp.setVisibility(GONE);
    }
  }

  /**
   * Overrides the visibility chosen by setVMonthCard; the next setVMonthCard call resets it.
   */
  public void showCardRights(boolean isShow) {
    cardRightContainer.setVisibility(isShow ? VISIBLE : GONE);
  }

  public void showCardTime(boolean isShow) {
    cardTimeTv.setVisibility(isShow ? VISIBLE : GONE);
  }

  public void showOperationBtn(boolean isShow) {
    cardOperationTv.setVisibility(isShow ? VISIBLE : GONE);
  }

  /**
   * Receives the RideCardInfo held by the view at tap time.
   */
  public static interface OnOperationClickListener {
    public void onClick(RideCardInfo rideCardInfo);
  }

  /**
   * One row of the rights list, an icon and a description; its subviews are found with
   * findViewById rather than ButterKnife.
   */
  private static class RideCardRightItemView extends LinearLayout {
    ImageView rightIcon;
    TextView rightTxt;

    public RideCardRightItemView(Context context) {
      this(context, null);
    }

    public RideCardRightItemView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public RideCardRightItemView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater.from(context).inflate(R.layout.user_ride_card_view_item_right, this, true);
      setOrientation(HORIZONTAL);
      rightIcon = (ImageView) findViewById(R.id.card_right_img);
      rightTxt = (TextView) findViewById(R.id.card_right_desc_txt);
    }

    public void setData(RideCardRight cardRight) {
      // Glide loads the icon asynchronously from the right's icon value into the ImageView.
      Glide.with(getContext()).load(cardRight.getRightIcon()).into(rightIcon);
      rightTxt.setText(cardRight.getRightDesc());
    }
  }
}
