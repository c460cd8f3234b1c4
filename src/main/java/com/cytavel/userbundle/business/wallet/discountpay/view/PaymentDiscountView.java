/*
 * Shows discount rules as a grid of tappable cards, two per row, and keeps one card selected.
 * setRuleInfos stores the list and rebuilds every row through init, and onTextSelected styles each
 * card's text. A tap runs initViewClick, which reports the chosen rule to the listener, restores
 * the previous card to the unselected style and highlights the new one. The first card is selected
 * while the grid is being built, so a listener set before setRuleInfos is told about it at once.
 */
package com.cytavel.userbundle.business.wallet.discountpay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bike.util.PriceUtils;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.publicbundle.utils.PBUtils;
import com.cytavel.userbundle.business.wallet.discountpay.model.entity.RuleInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PaymentDiscountView extends LinearLayout {

  /**
   * Supplied through setRuleInfos; a null or empty list returns early and leaves the existing
   * children in place.
   */
  private ArrayList<RuleInfo> ruleInfos;

  /**
   * Card and text that are currently selected. curText keeps the plain string so the text can be
   * restyled as unselected when another card is picked.
   */
  private RelativeLayout currRltView;
  private TextView curTextView;
  private String curText;

  public PaymentDiscountView(Context context) {
    this(context, null);
  }

  public PaymentDiscountView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PaymentDiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  private void init() {
    if (ruleInfos == null || ruleInfos.size() == 0) {
      return;
    }

    removeAllViews();
    // Rounds up to whole rows: 5 rules give 5 / 2 + 1 = 3 rows, and 4 rules give 2.
    int row = ruleInfos.size() % 2 > 0 ? ruleInfos.size() / 2 + 1 : ruleInfos.size() / 2;
    for (int i = 0; i < row; i++) {
      LinearLayout linearLayout = new LinearLayout(getContext());
      LayoutParams layoutParams = new LayoutParams(
          LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      addView(linearLayout, layoutParams);

      // The margin is set on a params object that is already attached, which still works because
      // layout has not run yet. Only rows after the first get the 10dp gap.
      if (i != 0) {
        layoutParams.topMargin = DeviceUtil.dp2px(getContext(), 10);
      }

      for (int j = 0; j < 2; j++) {
        final int index = i * 2 + j;
        final RelativeLayout subRltView = new RelativeLayout(getContext());
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
            DeviceUtil.dp2px(getContext(), 60f), 1);
        lp.gravity = Gravity.CENTER;
        linearLayout.addView(subRltView, lp);

        int margin = DeviceUtil.dp2px(getContext(), 5f);
        // 5dp on the inner side of each card gives a 10dp gutter between the two cards of a row.
        if (j != 0) {
          lp.leftMargin = margin;
        } else {
          lp.rightMargin = margin;
        }

        subRltView.setBackgroundResource(R.drawable.shape_bg_w_l_radius_3);
        final TextView subTxtView = new TextView(getContext());
        android.widget.RelativeLayout.LayoutParams rp = new android.widget.RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        subRltView.addView(subTxtView, rp);
        if (j != 0) {
          rp.leftMargin = DeviceUtil.dp2px(getContext(), 10f);
        }
        subTxtView.setGravity(Gravity.CENTER);
        subTxtView.setId(index + 1);

        subTxtView.setTextColor(getResources().getColor(R.color.color_M));

        // Only the second card of the last row can pass the end of the list, and only when the
        // rule count is odd. It stays invisible so the lone card still takes half the width.
        // Returning here ends the build because it is the final cell.
        if (index >= ruleInfos.size()) {
          subRltView.setVisibility(INVISIBLE);
          return;
        }

        RuleInfo ruleInfo = ruleInfos.get(index);
        // Example: money 100 and discount 5 give 5.0 and show both message parts. A zero result
        // shows only the price part.
        double disVal = getDiscountValue(ruleInfo.getMoney(), ruleInfo.getDiscount());
        String txt = disVal == 0 ? getResources()
            .getString(R.string.deposit_discount_new_msg1, PriceUtils.INSTANCE.formatFloatPrice(ruleInfo.getMoney()))
            : getResources()
                .getString(R.string.deposit_discount_new_msg1, PriceUtils.INSTANCE.formatFloatPrice(ruleInfo.getMoney()))
                + getResources()
                .getString(R.string.deposit_discount_new_msg2, PBUtils.formatNumber(disVal));
        onTextSelected(false, txt, subTxtView);

        final android.widget.RelativeLayout.LayoutParams layoutParams1 = new android.widget.RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams1.addRule(RelativeLayout.ALIGN_BOTTOM, subTxtView.getId());

        // Preselects the first card during the build, which fires the listener with rule 0.
        if (i == 0 && j == 0) {
          initViewClick(subRltView, index, subTxtView);
        }

        subRltView.setOnClickListener(new OnClickListener() {
          private final DoubleTapCheck doubleTap = new DoubleTapCheck();

          @Override
          public void onClick(View view) {
            // Taps rejected by DoubleTapCheck are ignored, so they neither notify the listener nor
            // restyle anything.
            if (!doubleTap.checkNotDoubleTap()) {
              return;
            }
            initViewClick(subRltView, index, subTxtView);
          }
        });

      }
    }
  }

  private void initViewClick(RelativeLayout relativeLayout, final int index,
      TextView textView) {
    if (onDiscountChangeListener != null) {
      onDiscountChangeListener.onChange(ruleInfos.get(index));
    }

    // The old card is reset before the new one is styled, so tapping the selected card again still
    // leaves it highlighted.
    if (currRltView != null) {
      currRltView.setBackgroundResource(R.drawable.shape_bg_w_l_radius_3);
    }
    if (curTextView != null && curText != null) {
      onTextSelected(false, curText, curTextView);
    }
    onTextSelected(true, ((TextView) textView).getText().toString(), textView);
    relativeLayout.setBackgroundResource(R.drawable.shape_bg_w_b1_radius_3);

    currRltView = relativeLayout;
    curTextView = textView;
    curText = textView.getText().toString();
  }

  /**
   * Takes dis percent of val and rounds half up to one decimal. Example: val 9 and dis 25 give
   * 2.25, returned as 2.3.
   */
  private double getDiscountValue(float val, float dis) {
    return new BigDecimal(val * (dis / 100.0)).setScale(1, BigDecimal.ROUND_HALF_UP)
        .doubleValue();
  }


  /**
   * The text up to and including the first occurrence of the yuan string gets 18sp and the state
   * color. The rest gets 14sp in the selected color whatever the state. The +1 covers a
   * one-character marker. If the marker is absent, indexOf gives -1, firstEnd becomes 0 and the
   * whole text takes the smaller style.
   */
  private void onTextSelected(boolean selected, String txt, TextView subtxt) {
    SpannableString outSpen;
    int firstEnd = txt
        .indexOf(getContext().getString(R.string.deposit_discount_new_yuan)) + 1;
    int secondEnd = txt.length();
    outSpen = new SpannableString(txt);
    outSpen.setSpan(
        new AbsoluteSizeSpan(DeviceUtil.sp2px(getContext(), 18.0F)), 0, firstEnd,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

    outSpen.setSpan(
        new ForegroundColorSpan(Color.parseColor(selected ? "#0B82F1" : "#333333")),
        0,
        firstEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    outSpen.setSpan(
        new AbsoluteSizeSpan(DeviceUtil.sp2px(getContext(), 14.0F)), firstEnd,
        secondEnd,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    outSpen.setSpan(
        new ForegroundColorSpan(Color.parseColor("#0B82F1")),
        firstEnd, secondEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    subtxt.setText(outSpen);
  }

  public interface OnDiscountChangeListener {

    void onChange(RuleInfo ruleInfo);
  }

  private OnDiscountChangeListener onDiscountChangeListener;

  /**
   * Replaces any earlier listener; with null, initViewClick skips the notification.
   */
  public void setOnDiscountChangeListener(OnDiscountChangeListener onDiscountChangeListener) {
    this.onDiscountChangeListener = onDiscountChangeListener;
  }

  /**
   * Each call rebuilds all cards and selects the first one again.
   */
  public void setRuleInfos(ArrayList<RuleInfo> ruleInfos) {
    this.ruleInfos = ruleInfos;
    init();
  }
}
