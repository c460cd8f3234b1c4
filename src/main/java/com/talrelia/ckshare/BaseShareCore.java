/*
 * Common share behaviour behind the IShare interface: it shows a share panel in a dialog and
 * starts the QQ, QZone, WeChat, Moments or Weibo share. Each share records a tracking event,
 * resolves the app id from the explicit setter or CkShareConfig and notifies the click callback.
 * It then either hands ShareInfo to WXShareCore, or converts ShareInfo off the main thread before
 * launching QQShareWindow or SinaShareWindow. setShareInfo must come before a share, and close
 * recycles the ShareInfo bitmaps and disposes pending conversions.
 */
package com.talrelia.ckshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrelia.ckshare.dialog.ShareDialog;
import com.talrelia.ckshare.exception.NullAppIdException;
import com.talrelia.ckshare.intf.IShare;
import com.talrelia.ckshare.intf.IShareClickCallback;
import com.talrelia.ckshare.qq.QQShareWindow;
import com.talrelia.ckshare.sina.SinaShareWindow;
import com.talrelia.ckshare.wx.WXShareCore;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareCore implements IShare {

	/**
	 * Created by initShare only when a WeChat app id resolves; wxShare creates it on demand.
	 */
	protected WXShareCore wxShareCore;
	protected ShareInfo shareInfo;
	protected Context context;
	/**
	 * The last dialog built; showShareDialog builds a new one only when this is null or no longer
	 * showing.
	 */
	protected ShareDialog shareDialog;

	//主动传入的微信Id
	protected String wxAppId;
	//主动传入的QQId
	protected String qqAppID;
	//主动传入的微薄id
	protected String sinaAppId;

	/**
	 * 分享点击回调
	 */
	private IShareClickCallback iShareClickCallback;
	/**
	 * 用于保存Rxjava的订阅
	 */
	private List<Disposable> disposables = new ArrayList<>(2);

	public BaseShareCore(Context context) {
		this.context = context;
	}

	/**
	 * 将ShareInfo设置给当前类
	 *
	 * @param shareInfo ShareInfo
	 */
	@Override
	public void setShareInfo(ShareInfo shareInfo) {
		this.shareInfo = shareInfo;
	}

	@Deprecated
	public void setWxAppId(String wxQqAppId) {
		this.wxAppId = wxQqAppId;
	}

	@Deprecated
	public void setQqAppID(String qqAppId) {
		this.qqAppID = qqAppId;
	}

	@Deprecated
	public void setSinaAppId(String sinaAppId) {
		this.sinaAppId = sinaAppId;
	}

	public void setiShareClickCallback(IShareClickCallback iShareClickCallback) {
		this.iShareClickCallback = iShareClickCallback;
	}

	@Override
	public ShareInfo getShareInfo() {
		return shareInfo;
	}

	@Override
	public void showShareDialog(View contentView) {
		if (shareDialog == null || !shareDialog.isShowing()) {
			// A View may have only one parent, so the content is detached from any earlier dialog
			// before it is added to the new layout.
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
			shareDialog = new ShareDialog(context);
			View shareWindow = LayoutInflater.from(context).inflate(com.hello.pet.R.layout.view_share_dialog, null);
			((LinearLayout) shareWindow.findViewById(com.hello.pet.R.id.view_dialog_llt)).addView(contentView);
			shareWindow.findViewById(com.hello.pet.R.id.view_dialog_cancel).setOnClickListener(new View.OnClickListener() {
				private final DoubleTapCheck doubleTap = new DoubleTapCheck();

				@Override
				public void onClick(View view) {
					if (!doubleTap.checkNotDoubleTap())
						return;
					if (shareDialog != null && shareDialog.isShowing()) {
						shareDialog.dismiss();
					}
				}
			});

			shareDialog.setContentView(shareWindow);

			shareDialog.show();
		}
	}

	@Override
	public void qqShare(final boolean isQZone, final int shareType) throws NullAppIdException {
		// The tracking event is sent before the id check, so it is recorded even when the
		// exception is thrown.
		trackUbt(isQZone ? "qzone" : "QQ");
		final String qqAppID = getQqAppId();
		if (TextUtils.isEmpty(qqAppID)) {
			throw new NullAppIdException("qq share's appId is null or empty,call qqShare before you need to call setQqAppID and initShare!");
		}

		if (iShareClickCallback != null) {
			// Callback codes across this class: 1 WeChat, 2 Moments, 3 QQ, 4 QZone, 5 Weibo.
			iShareClickCallback.onShareClick(isQZone ? 4 : 3);
		}
		// The ShareInfoHelper conversion runs on the io scheduler and its result is delivered on
		// the main thread, where the activity is started.
		Disposable qqShareDisposable = Observable.create(new ObservableOnSubscribe<ShareInfo>() {
			@Override
			public void subscribe(ObservableEmitter<ShareInfo> emitter) throws Exception {
				emitter.onNext(ShareInfoHelper.convertBigSizeFieldForParcelable(context, shareInfo));
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ShareInfo>() {
					@Override
					public void accept(ShareInfo shareInfo) throws Exception {
						Intent shareIntent = new Intent(context, QQShareWindow.class);
						shareIntent.putExtra("qqAppId", qqAppID);
						shareIntent.putExtra("shareInfo", shareInfo);
						shareIntent.putExtra("isQZone", isQZone);
						shareIntent.putExtra("shareType", shareType);
						// Passing 0, 0 suppresses the enter and exit animations; the cast requires
						// context to be an Activity.
						context.startActivity(shareIntent);
						((Activity) context).overridePendingTransition(0, 0);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Preparing the share fields failed; the share is not started.
					}
				});
		// Kept so close can dispose a conversion still running when the share is abandoned.
		disposables.add(qqShareDisposable);
	}

	@Override
	public void wxShare(boolean friendCircle, final int shareType) throws NullAppIdException {
		trackUbt(friendCircle ? "wechatmoments" : "wechat");
		String wxAppId = getWxAppId();
		if (TextUtils.isEmpty(wxAppId)) {
			throw new NullAppIdException("wx share's appId is null or empty,call wxShare before you need to call setWxAppId and initShare!");
		}

		if (iShareClickCallback != null) {
			iShareClickCallback.onShareClick(friendCircle ? 2 : 1);
		}

		// The id was checked above and initShare reads it through the same getter, so wxShareCore
		// is set after this call.
		if (wxShareCore == null) {
			initShare();
		}
		// Passed on every call so WXShareCore uses the latest ShareInfo.
		wxShareCore.setShareInfo(shareInfo);
		wxShareCore.share(friendCircle, shareType);
	}

	@Override
	public void sinaShare(final int shareType) throws NullAppIdException {
		trackUbt("weibo");
		final String sinaAppId = getSinaAppId();
		if (TextUtils.isEmpty(sinaAppId)) {
			throw new NullAppIdException("sina share's appId is null or empty,call sinaShare before you need to call setSinaAppId and initShare!");
		}

		if (iShareClickCallback != null) {
			iShareClickCallback.onShareClick(5);
		}

		// Same pipeline as qqShare, launching SinaShareWindow with the Weibo id instead.
		Disposable qqShareDisposable = Observable.create(new ObservableOnSubscribe<ShareInfo>() {
			@Override
			public void subscribe(ObservableEmitter<ShareInfo> emitter) throws Exception {
				emitter.onNext(ShareInfoHelper.convertBigSizeFieldForParcelable(context, shareInfo));
			}
		})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ShareInfo>() {
					@Override
					public void accept(ShareInfo shareInfo) throws Exception {
						Intent shareIntent = new Intent(context, SinaShareWindow.class);
						shareIntent.putExtra("sinaAppId", sinaAppId);
						shareIntent.putExtra("shareInfo", shareInfo);
						shareIntent.putExtra("shareType", shareType);
						context.startActivity(shareIntent);
						((Activity) context).overridePendingTransition(0, 0);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Preparing the share fields failed; the share is not started.
					}
				});
		disposables.add(qqShareDisposable);
	}

	/**
	 * 释放分享资源
	 */
	@Override
	public void close() {
		// Recycled bitmaps can no longer be drawn or compressed, so the same ShareInfo cannot be
		// shared again after close.
		if (shareInfo != null) {
			Bitmap shareImg = shareInfo.getBitmapEntity();
			if (shareImg != null && !shareImg.isRecycled()) {
				shareImg.recycle();
				System.gc();
			}

			Bitmap thumbImg = shareInfo.getShareImageBtmp();
			if (thumbImg != null && !thumbImg.isRecycled()) {
				thumbImg.recycle();
				System.gc();
			}
		}

		// Disposing pending subscriptions keeps a conversion that finishes after close from
		// starting a share activity.
		for (int i = 0; i < disposables.size(); i++) {
			Disposable disposable = disposables.get(i);
			if (!disposable.isDisposed()) {
				disposable.dispose();
			}
		}
	}

	/**
	 * An explicitly set id wins; a null or empty one falls back to the global CkShareConfig value.
	 * The QQ and Weibo getters follow the same rule.
	 */
	public String getWxAppId() {
		return !TextUtils.isEmpty(wxAppId) ? wxAppId : CkShareConfig.wxAppId;
	}

	public String getQqAppId() {
		return !TextUtils.isEmpty(qqAppID) ? qqAppID : CkShareConfig.qqAppID;
	}

	public String getSinaAppId() {
		return !TextUtils.isEmpty(sinaAppId) ? sinaAppId : CkShareConfig.sinaAppId;
	}

	/**
	 * 埋点
	 */
	public void trackUbt(String type) {
		// Records which channel was picked; the share methods pass QQ, qzone, wechat,
		// wechatmoments or weibo.
		ClickButtonEvent clickButtonEvent = new ClickButtonEvent("market", "app_home_new", "market_commonsharing_app_channel");
		clickButtonEvent.putBusinessInfo("sharingChannelType", type);
		HiUBT.getInstance().trackEvent(clickButtonEvent);
	}

	@Override
	public void initShare() {
		String wxAppId = getWxAppId();
		// With no resolvable id nothing is created and wxShareCore keeps its previous value;
		// otherwise the id is also published in Constant.WXAPPID.
		if (!TextUtils.isEmpty(wxAppId)) {
			wxShareCore = new WXShareCore(context, wxAppId);
			Constant.WXAPPID = wxAppId;
		}
	}

}
