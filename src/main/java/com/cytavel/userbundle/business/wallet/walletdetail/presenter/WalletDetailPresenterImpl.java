/*
 * Loads wallet transaction history for the detail screen in pages of 20. loadHistory requests the
 * page at offset pageIndex*20. The response callback appends that page to details, records the
 * total in totalCount and advances pageIndex, so each call fetches the next page. Once the offset
 * reaches the known total, calls only report that there is no more data.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.presenter;

import android.content.Context;

import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.wallet.home.model.service.WalletService;
import com.cytavel.userbundle.business.wallet.walletdetail.model.api.PayHistoryAction;
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayDetailInfo;
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayHistoryInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class WalletDetailPresenterImpl extends AbstractMustLoginPresenter
  implements WalletDetailPresenter
{
  private ArrayList<PayDetailInfo> details;
  private WalletDetailPresenter.View view;
  private int pageIndex;
  private int totalCount;

  public WalletDetailPresenterImpl(Context paramContext, WalletDetailPresenter.View paramView)
  {
    super(paramContext, paramView);
    this.view = paramView;
  }

  public void loadHistory()
  {
    UbtUtil.addPageView("APP_余额明细页", "余额",null);
    // totalCount is 0 before the first response, so the first call always sends a request. For
    // example, a total of 45 loads offsets 0, 20 and 40; pageIndex is then 3, and 60 >= 45 stops
    // further requests.
    if ((this.totalCount != 0) && (pageIndex * 20 >= totalCount)) {
      this.view.showNoMoreData();
      return;
    }
    PayHistoryAction localPayHistoryAction = new PayHistoryAction(this.pageIndex * 20);
    ((WalletService)UserNetClient.instance.createPlatformService(WalletService.class)).getDetail(localPayHistoryAction).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver(this) {
      public void onHistoryLoaded(PayHistoryInfo paramHistoryInfo) {
        super.onApiSuccess(paramHistoryInfo);
        totalCount = paramHistoryInfo.getOrderCount();
        if (details == null)
          details = paramHistoryInfo.getOrderInfo();
        else
          details.addAll(paramHistoryInfo.getOrderInfo());
        // i is the size of the accumulated list, not of this page, and it is compared with the
        // total to detect the last page.
        int i = details.size();
        if (totalCount <= i)
          view.showNoMoreData();
        // Only the newly received page is passed to the view, not the accumulated details.
        view.showDetails(paramHistoryInfo.getOrderInfo());
        WalletDetailPresenter.View localView = view;
        boolean j;
        if ((details == null) || (WalletDetailPresenterImpl.this.details.size() == 0))
          j = true;
        else
          j = false;
        localView.showEmptyState(j);
        // pageIndex advances only when at least one entry has been accumulated.
        if (i == 0)
          return;

        pageIndex = (1 + WalletDetailPresenterImpl.this.pageIndex);
      }

      @Override
      public void onApiSuccess(Object paramPayHistoryInfo) {
        onHistoryLoaded((PayHistoryInfo) paramPayHistoryInfo);
      }
    });
  }

  public void notLoginOrTokenInvalidError()
  {
    super.notLoginOrTokenInvalidError();
    // After the base handling of a missing or invalid login, the screen is closed.
    view.finish();
  }

  public void onDestroy()
  {
    super.onDestroy();
    this.details = null;
    this.view = null;
  }

  public void onFailed(int paramInt, String paramString)
  {
    this.view.showError(paramString);
  }


}
