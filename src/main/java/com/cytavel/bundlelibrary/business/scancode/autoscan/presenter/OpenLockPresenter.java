/*
 * Contract between the scan-to-unlock screen and its presenter: the presenter takes decoded
 * strings, manual-entry requests, activity results and the base API path, and drives a View that
 * adds flashlight control, a restart-scan hook, an error display and result delivery.
 */
package com.cytavel.bundlelibrary.business.scancode.autoscan.presenter;

import android.content.Intent;

import com.cytavel.bundlelibrary.business.presenter.common.BaseView;
import com.cytavel.bundlelibrary.business.scancode.presenter.BaseOpenLockPresenter;

/**
 * 扫码开锁协议，继承BaseOpenLockPresenter，拓展骑行过程中需要的额外功能。
 */
public interface OpenLockPresenter extends BaseOpenLockPresenter {

  /**
   * 骑行全程的基础路径，用于后续接口请求路径的拼接
   */
  void setApiUrl(String apiUrl);

  /**
   * 页面未关闭时重新开始扫码
   */
  void requestRestartScan();

  @Override
  void onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * 处理扫码结果
   */
  void handleScanResult(String originUrl);

    /**
     * 进入输入车牌界面
     */
    void openManualInput(String bikeNo);

  interface View extends BaseView, BaseOpenLockPresenter.View {

    void setFlashlight(boolean requestOpen);
    boolean getFlashOn();

    /**
     * 重新开始扫码
     */
    void showAuthDialog();

    /**
     * 显示解析失败信息
     */
    void initBeep();

    @Override
    void setResult(int resultCode, Intent data);
  }
}
