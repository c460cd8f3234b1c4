/*
 * Contract for the e-bike unlock page's advert, covering image display, slide-up state and click
 * handling.
 */
package com.cytavel.advertbundle.business.ebikeunlock.presenter;

import android.graphics.drawable.Drawable;

import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public interface ElvUnlockAdvertPresenter extends BasePresenter{

  interface View extends ErrorMessageView {

    void showPicture(Drawable drawable);

    /**
     * Receives the advert's document text together with its loaded icon.
     */
    void showIcon(String document, Drawable drawable);
  }

  void setSlideUp(boolean slideUp);

  void loadAdvert();

  void onAdvertClick();
}
