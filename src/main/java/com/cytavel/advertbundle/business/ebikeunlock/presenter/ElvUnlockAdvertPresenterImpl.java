/*
 * Shows an advert on the e-bike unlock page, using position info that was cached as JSON in shared
 * preferences. The constructor parses that info once. loadAdvert loads the icon and the main
 * picture asynchronously into the view and logs a page view. setSlideUp logs a one-time banner
 * exposure, but only after loadAdvert has armed bannerPending. onAdvertClick logs a click whose
 * resource id depends on the latest slideUp value, then opens the advert URL. onDestroy nulls the
 * context, which disables any later image loading.
 */
package com.cytavel.advertbundle.business.ebikeunlock.presenter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.advertbundle.business.ebikeunlock.model.EvOpenLockPosInfo;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.imageloader.ImageRequestStrategy;
import com.cytavel.imageloader.ImageStrategy;
import com.cytavel.imageloader.RxUtils;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

public class ElvUnlockAdvertPresenterImpl extends AbstractMustLoginPresenter implements
    ElvUnlockAdvertPresenter {

  private View view;
  private EvOpenLockPosInfo posInfo;
  private boolean bannerPending;
  private boolean slideUp;
  private String contentId;
  private String contentName;

  /**
   * When the parsed posInfo is null, loadAdvert and onAdvertClick return without doing anything.
   */
  public ElvUnlockAdvertPresenterImpl(Context context, View View) {
    super(context, View);
    this.view = View;
    String posInfoStr = SPHandle.getInstance(context)
        .getString("sp_ev_openlock_pos_info");
    posInfo = JsonUtils.jsonToObject(posInfoStr, EvOpenLockPosInfo.class);
  }

  private void trackOpenLockClick() {
    String resId;
    // The resource id tells a click in the slid-up banner apart from one in the default position.
    if (slideUp) {
      resId = "zlc_opn_b02";
    } else {
      resId = "zlc_opn_b01";
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("contentId", contentId);
    map.put("contentName", contentName);
    map.put("resourceId", resId);
    map.put("resourceType", "2");
    AdUbtUtils.clickButton("营销", "APP_确认开锁页_助力车", resId, map);
  }

  @Override
  public void loadAdvert() {
    if (posInfo == null) {
      return;
    }
    contentId = posInfo.getGuid();
    contentName = posInfo.getTitle();
    // This is set before the context check, so the slide-up exposure can still fire after
    // onDestroy.
    bannerPending = true;

    // After onDestroy the context is null, so this returns before loading images and before the
    // page-view log.
    if (context == null) {
      return;
    }
    // The two loads run independently, so one failing does not stop the other. The catch handles
    // exceptions thrown while building the requests, and errors during loading reach the error
    // consumers.
    try {
      RxUtils.drawableObservable(ImageRequestStrategy.fromUrl(posInfo.getIconUrl()), context)
          .observeOn(AndroidSchedulers.mainThread())
          .as(autoDispose())
          .subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
              view.showIcon(posInfo.getDocument(), drawable);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              HiLogger.error(throwable.toString());
            }
          });

      // The gift icon serves as both placeholder and error image, so a failed download still shows
      // a picture.
      RxUtils.drawableObservable(ImageStrategy.builderWithErrorRes(R.drawable.ad_icon_libao).withPlaceholderRes(R.drawable.ad_icon_libao)
              .toRequest(posInfo.getPosPicUrl()), context)
          .observeOn(AndroidSchedulers.mainThread())
          .as(autoDispose())
          .subscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawable) throws Exception {
              view.showPicture(drawable);
            }
          }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
              HiLogger.error(throwable.toString());
            }
          });
    } catch (Exception e) {
      HiLogger.error(e.toString());
    }

    // This page view is logged once the images have been requested, whether or not they load.
    HashMap<String, String> map = new HashMap<>();
    map.put("flagType", contentId);
    map.put("flagValue", contentName);
    AdUbtUtils.pageView("营销", "APP_确认开锁页_助力车_标题", map);
  }

  @Override
  public void setSlideUp(boolean slideUp) {
    this.slideUp = slideUp;
    // Only the first slide-up after loadAdvert logs the exposure. Sliding back down and up again
    // logs nothing new.
    if (slideUp && bannerPending) {
      bannerPending = false;
      HashMap<String, String> map = new HashMap<>();
      map.put("flagType", contentId);
      map.put("flagValue", contentName);
      AdUbtUtils.pageView("营销", "APP_确认开锁页_助力车_上拉banner", map);
    }
  }

  @Override
  public void onAdvertClick() {
    if (posInfo == null) {
      return;
    }
    String url = posInfo.getUrl();
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // Clicks are tracked only when there is a URL to open.
    trackOpenLockClick();

    WebStarter.with(context).setUrl(url).start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    context = null;
  }
}
