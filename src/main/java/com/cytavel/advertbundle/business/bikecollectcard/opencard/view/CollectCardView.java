/*
 * Compound view that shows a collected card's image and, when there are several cards, a count
 * badge. init inflates the layout and sizes the image to the screen width in dp. setCardInfo
 * stores the list and a fallback URL, then initData picks what to show. With no cards it shows the
 * fallback URL, or a bundled drawable when that is empty. Otherwise it shows the first card's
 * picture, plus the count when there are two or more cards.
 */
package com.cytavel.advertbundle.business.bikecollectcard.opencard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.bikecollectcard.opencard.model.entity.CardInfo;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.imageloader.ImageStrategy;
import com.cytavel.imageloader.constant.Config;

import java.util.ArrayList;

public class CollectCardView extends LinearLayout {

  private ImageView cardImgView;
  private TextView countTxtView;
  private View countLltView;
  private String defaultUrl;
  private ArrayList<CardInfo> cardInfos;

  public CollectCardView(Context context) {
    this(context, null);
  }

  public CollectCardView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CollectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    // Inflates with this view as root, so the findViewById calls below search the inflated
    // children.
    LayoutInflater.from(getContext()).inflate(R.layout.ad_view_collect_card, this);
    cardImgView = findViewById(R.id.view_card_img);
    countTxtView = findViewById(R.id.view_card_count);
    countLltView = findViewById(R.id.view_card_count_llt);

    // Converts the pixel width to dp, so the buckets below do not depend on screen density.
    DisplayMetrics dm = getResources().getDisplayMetrics();
    float screenWidthDp = dm.widthPixels / dm.density;

    // For example, a screen 720 px wide at density 2 is 360 dp, which misses the first bucket and
    // gets padding_30. Under 360 dp gets padding_20, and 400 dp or more gets padding_40.
    if (screenWidthDp < 360) {
      cardImgView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.padding_20);
      cardImgView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.padding_20);
    } else if (screenWidthDp < 400) {
      cardImgView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.padding_30);
      cardImgView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.padding_30);
    } else {
      cardImgView.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.padding_40);
      cardImgView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.padding_40);
    }
  }

  /**
   * Runs on every setCardInfo call, so the view follows the most recent list and URL.
   */
  private void initData() {
    if (cardInfos == null || cardInfos.isEmpty()) {
      // INVISIBLE keeps the badge's space in the layout, so the image does not shift.
      countLltView.setVisibility(INVISIBLE);
      if (!TextUtils.isEmpty(defaultUrl)) {
        ImageLoaderManager.Companion
            .loadImage(
                ImageStrategy.builderWithErrorRes(0)
                    .withScale(Config.SCALE.FIT_CENTER)
                    .toRequest(defaultUrl),
                cardImgView);
      } else {
        cardImgView.setImageResource(R.drawable.ad_x_card);
      }
      return;
    }
    int count = cardInfos.size();
    // The badge appears only for two or more cards; for example, 3 cards show "3". This path only
    // ever sets it visible.
    if (count > 1) {
      countTxtView.setText(String.valueOf(count));
      countLltView.setVisibility(VISIBLE);
    }

    // Only the first card's picture is shown. If its URL is empty, the image view keeps whatever
    // it showed before.
    String pictureUrl = cardInfos.get(0).getCardPicture();
    if (!TextUtils.isEmpty(pictureUrl)) {
      ImageLoaderManager.Companion
          .loadImage(
              ImageStrategy.builderWithErrorRes(0)
                  .withScale(Config.SCALE.FIT_CENTER)
                  .toRequest(pictureUrl),
              cardImgView);
    }
  }

  /**
   * Nothing is copied: the view keeps a reference to the caller's list.
   */
  public void setCardInfo(ArrayList<CardInfo> cardInfos, String defUrl){
    this.cardInfos = cardInfos;
    this.defaultUrl = defUrl;
    initData();
  }
}
