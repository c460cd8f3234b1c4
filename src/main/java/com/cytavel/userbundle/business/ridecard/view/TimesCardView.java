/*
 * Renders a card with a count line, a date line and an action button, filled either from a
 * VTimesCard or from a VTimesCardGoodsDisplay. Each constructor calls init, which inflates the
 * layout, binds the subviews and builds a yyyy-MM-dd formatter in the default locale.
 * setVTimesCard chooses texts, background and click wiring by status and forwards taps to the
 * active or renewal listener the owner set. setVTimesCardGoodsDisplay fills the same two lines for
 * an offer and hides the button.
 */
package com.cytavel.userbundle.business.ridecard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.userbundle.business.ridecard.timescard.model.entity.VTimesCard;
import com.cytavel.userbundle.business.ridecard.timescard.model.entity.VTimesCardGoodsDisplay;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimesCardView extends FrameLayout {
  private static final int ACTIVE_TEXT_COLOR = R.color.color_666666;
  private static final int BUY_TEXT_COLOR = R.color.color_0078FF;
  @BindView(11102)
  RelativeLayout rlCard;
  @BindView(16196)
  TextView tvPastTimes;
  @BindView(16197)
  TextView tvPastDate;
  @BindView(10680)
  Button bOperate;
  @BindView(16275)
  TextView tvUnUse;

  /**
   * Owner callbacks read at tap time, so they may be set before or after setVTimesCard; a null one
   * makes the matching taps do nothing.
   */
  private OnClickListener activeClickListener;
  private OnClickListener renewalClickListener;
  private SimpleDateFormat sdf;

  public TimesCardView(Context context) {
    super(context);
    init();
  }

  public TimesCardView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public TimesCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  public TimesCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.user_view_times_card, this, true);
    ButterKnife.bind(this);
    sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
  }

  public void setActiveClickListener(OnClickListener onClickListener) {
    activeClickListener = onClickListener;
  }

  public void setRenewalClickListener(OnClickListener onClickListener) {
    renewalClickListener = onClickListener;
  }

  /**
   * vTimesCard must not be null. Statuses other than 0, 1 and 2 leave every subview and listener
   * as it was.
   */
  public void setVTimesCard(VTimesCard vTimesCard) {
    int status = vTimesCard.getStatus();
    switch (status) {
      case 0:
        tvPastTimes.setText(MessageFormat.format(getContext()
                .getString(R.string.times_card_remain_times), String.valueOf(vTimesCard.getRemainTimes())));
        tvPastDate.setText(MessageFormat.format(getContext()
                .getString(R.string.times_card_expire_day), sdf.format(vTimesCard.getExpireDate() * 1000L)));
        tvUnUse.setVisibility(GONE);
        if (vTimesCard.isHavePackage()) {
          bOperate.setVisibility(VISIBLE);
          bOperate.setTextColor(getResources().getColor(BUY_TEXT_COLOR));
          bOperate.setText(R.string.times_card_renewal);
          OnClickListener noDoubleClickListener = new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
              if (renewalClickListener != null) {
                renewalClickListener.onClick(view);
              }
            }
          };
          bOperate.setOnClickListener(noDoubleClickListener);
          // Renewal works from both the button and the whole card. Status 0 without a package
          // clears the rlCard listener.
          rlCard.setOnClickListener(noDoubleClickListener);
        } else {
          bOperate.setVisibility(GONE);
          rlCard.setOnClickListener(null);
        }
        rlCard.setBackgroundResource(R.drawable.pic_wallet_card_dark);
        break;
      // Status 1 hides the button and clears the card click, yet gives the button an active
      // listener that takes effect only if the button is shown again.
      case 1:
        tvPastTimes.setText(MessageFormat.format(getContext()
                .getString(R.string.times_card_remain_times), String.valueOf(vTimesCard.getRemainTimes())));
        tvPastDate.setText(getContext().getString(R.string.times_card_un_use));
        tvUnUse.setVisibility(VISIBLE);
        bOperate.setVisibility(GONE);
        bOperate.setText(null);
        rlCard.setOnClickListener(null);
        bOperate.setOnClickListener(new OnClickListener() {
          private final DoubleTapCheck doubleTap = new DoubleTapCheck();
          @Override
          public void onClick(View view) {
            // Taps rejected by DoubleTapCheck are dropped before reaching activeClickListener.
            if (!doubleTap.checkNotDoubleTap()) {
              return;
            }
            if (activeClickListener != null) {
              activeClickListener.onClick(view);
            }
          }
        });
        rlCard.setBackgroundResource(R.drawable.pic_wallet_card_fail);
        break;
      // Status 2 puts the formatted date into the deposit text, and both the button and the whole
      // card send taps to activeClickListener.
      case 2:
        tvPastTimes.setText(MessageFormat.format(getContext()
                .getString(R.string.times_card_remain_times), String.valueOf(vTimesCard.getRemainTimes())));
        tvPastDate.setText(MessageFormat.format(getContext()
                .getString(R.string.times_card_deposit), sdf.format(vTimesCard.getExpireDate() * 1000L)));
        tvUnUse.setVisibility(GONE);
        bOperate.setVisibility(VISIBLE);
        bOperate.setTextColor(getResources().getColor(ACTIVE_TEXT_COLOR));
        bOperate.setText(R.string.times_card_active);
        OnClickListener noDoubleClickListener = new NoDoubleClickListener() {
          @Override
          public void onNoDoubleClick(View view) {
            if (activeClickListener != null) {
              activeClickListener.onClick(view);
            }
          }
        };
        bOperate.setOnClickListener(noDoubleClickListener);
        rlCard.setOnClickListener(noDoubleClickListener);
        rlCard.setBackgroundResource(R.drawable.pic_wallet_card_fail);
        break;
    }
  }

  /**
   * Leaves tvUnUse, the listeners and the text colour as an earlier setVTimesCard set them.
   */
  public void setVTimesCardGoodsDisplay(VTimesCardGoodsDisplay vTimesCardGoodsDisplay) {
    tvPastTimes.setText(MessageFormat.format(getContext()
            .getString(R.string.times_card_times), String.valueOf(vTimesCardGoodsDisplay.getTimes())));
    tvPastDate.setText(MessageFormat.format(getContext()
            .getString(R.string.times_card_remain_days), vTimesCardGoodsDisplay.getDays()));
    bOperate.setVisibility(GONE);
    rlCard.setBackgroundResource(R.drawable.pic_wallet_card_dark);
  }
}
