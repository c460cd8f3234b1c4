/*
 * A poster overlay for an embedded video, holding a cover image, a centered play button and a
 * buffering spinner. Tapping the play button swaps it for the spinner before passing the tap on,
 * and show() undoes that swap. setConfig sets the shared mNeedCenterPlayBtn flag, which decides
 * whether the button may appear at all. loadFrameFromVideo fills the cover through one of three
 * loader paths, and bitmaps from loader listeners are posted to mHandler before being set on the
 * image view.
 */
package com.alipay.mobile.beehive.video.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alipay.mobile.antui.basic.AUProgressBar;
import com.alipay.mobile.beehive.utils.LogUtils;
import com.alipay.mobile.beehive.video.base.UIConfig;
import com.alipay.mobile.beehive.video.utils.BeeImageLoader;
import com.alipay.mobile.beevideo.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class PlayerPosterView extends RelativeLayout{
	private static final String TAG = "PlayerPosterView";
	private Context mContext;
	private ImageView ivPlayBtn;
	private ImageView ivPlaceHolder;
	private AUProgressBar pbBuffering;
	private BeeImageLoader mBeeImageLoader = new BeeImageLoader("beehive");
	/**
	 * Built with no explicit looper, so it uses the looper of the thread that constructs the view;
	 * showBitmap posts through it so the cover is set on that thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Starts true and changes only through setConfig with a non-null config; show() checks it
	 * before revealing the play button.
	 */
	private boolean mNeedCenterPlayBtn = true;
	public PlayerPosterView(Context context) {
		super(context);
		
		initView(context);
	}

	public PlayerPosterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}

	public PlayerPosterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}

	/**
	 * Every constructor ends here; the three child views come from the inflated layout, and most
	 * other methods use them without null checks, so the layout must provide these ids.
	 */
	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.layout_player_poster, this);
		ivPlaceHolder = (ImageView) findViewById(R.id.iv_cover_poster);
		ivPlayBtn = (ImageView) findViewById(R.id.iv_cover_play);
		pbBuffering = (AUProgressBar) findViewById(R.id.pb_buffering);
	}
	
	public void hide(){
		setVisibility(View.GONE);
	}

	/**
	 * The listener goes only on the play button and super is never called, so taps elsewhere on
	 * the poster reach no listener.
	 */
	@Override
	public void setOnClickListener(final View.OnClickListener listener){
		if(ivPlayBtn != null){
			ivPlayBtn.setOnClickListener(new View.OnClickListener() {
				final DoubleTapCheck doubleTap = new DoubleTapCheck();
				@Override
				public void onClick(View view) {
					// Taps rejected by the check are dropped before any view change or callback.
					if (!doubleTap.checkNotDoubleTap()) {
                        return;
                    }
					// Same spinner and button swap as start(), done before the caller's listener
					// runs.
					pbBuffering.setVisibility(View.VISIBLE);
					ivPlayBtn.setVisibility(View.GONE);
					listener.onClick(view);
				}
			});
		}
	}
	
	public void setConfig(UIConfig config) {
		if (config != null) {
			this.mNeedCenterPlayBtn = config.needCenterPlayBtn;
		}
		// This only hides the button; a true flag makes nothing visible here, which is left to
		// show(). A null config keeps the earlier flag.
		if (!mNeedCenterPlayBtn) {
			ivPlayBtn.setVisibility(GONE);
		}
	}

	/**
	 * Resets the state left by a tap or start(): spinner hidden, button shown only if the flag
	 * allows it.
	 */
	public void show(){
		pbBuffering.setVisibility(View.GONE);
		if(mNeedCenterPlayBtn){
			ivPlayBtn.setVisibility(View.VISIBLE);
		}
		setVisibility(View.VISIBLE);
	}
	
	public void start(){
		pbBuffering.setVisibility(View.VISIBLE);
		ivPlayBtn.setVisibility(View.GONE);
	}

	/**
	 * isUps wins over isLocalId. The UPS and URL paths return a bitmap through a listener into
	 * showBitmap, while the local-id path gives the image view to the loader directly.
	 */
	public void loadFrameFromVideo(String thumbUrl, String bizId, boolean isUps, boolean isLocalId) {
		LogUtils.debug4(TAG, "loadFrameFromVideo, path=" + thumbUrl);
		if(isUps){
			mBeeImageLoader.loadFrameFromUps(mContext, thumbUrl,  bizId, new BeeImageLoader.ILoadListener() {
				@Override
				public void onSuccess(String url, Bitmap bitmap) {
					LogUtils.debug4(TAG, "loadFrameFromVideo, onSuccess, url=" + url);
					showBitmap(bitmap);
				}
				
				@Override
				public void onFailed(int errorCode, Exception e) {
					// Failures are only logged, and the cover keeps whatever it showed before.
					LogUtils.error6(TAG, "loadFrameFromVideo, code=" + errorCode + ", e=" + e);
				}
			});
		}else{
			if(isLocalId){
				// Everything up to and including the first '|' is cut, so "a|b|c" becomes "b|c"; a
				// string with no '|' passes unchanged.
				if(!TextUtils.isEmpty(thumbUrl) && thumbUrl.contains("|")){
					int index = thumbUrl.indexOf("|") + 1;
					thumbUrl = thumbUrl.substring(index);
				}
				// The listener is null, so showBitmap is not used on this path.
				mBeeImageLoader.loadFrameFromLocalId(ivPlaceHolder, thumbUrl, null);
			}else{
				//其他url
				mBeeImageLoader.loadBitmapFromUrlOrLocalPath(thumbUrl, new BeeImageLoader.ILoadListener() {
					@Override
					public void onSuccess(String url, Bitmap bitmap) {
						LogUtils.debug4(TAG, "loadFrameFromVideo, onSuccess, url=" + url);
						showBitmap(bitmap);
					}
					
					@Override
					public void onFailed(int errorCode, Exception e) {
						LogUtils.error6(TAG, "loadFrameFromVideo, code=" + errorCode + ", e=" + e);
					}
				});
			}
		}
	}
	
	private void showBitmap(final Bitmap bitmap) {
		// A null or recycled bitmap is ignored, which leaves the earlier cover in place.
		if (bitmap != null && !bitmap.isRecycled()) {
			LogUtils.debug4(TAG, "showBitmap, bitmap size=" + bitmap.getWidth() + "x" + bitmap.getHeight());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					ivPlaceHolder.setImageBitmap(bitmap);
				}
			});
		}
	}

}
