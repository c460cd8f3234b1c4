/*
 * Hosts, inside a FrameLayout, a map view from whichever map SDK is selected, and forwards
 * lifecycle, child-view and map calls to it. Every constructor ends in init, which picks the SDK
 * from the supplied options or from RVMapSDKUtils and times the subclass's onCreateMapView. If
 * onCreateMapView throws, init records the failure and shows an error text instead of a map. The
 * first attach to a window reports that timing and the success or failure once. Touch tracking and
 * a cap on the measured size are switched on through setters.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public abstract class BaseMapView extends FrameLayout implements IMapSDKNode<IMapView>, MapSDKContext {
    private static final String TAG = "BaseMapView";

    protected RVAMapOptions mMapOptions;
    protected MapSDK mMapSDK;
    protected IMapView mSDKNode;
    protected RVAMap mAMap;
    /**
     * When true, dispatchTouchEvent keeps mPressed and mPressedTime up to date. When false, both
     * keep their last values.
     */
    protected boolean mDetectGesture;
    protected boolean mPressed;
    protected long mPressedTime;

    /**
     * Set after the first attach reports creation metrics, so later re-attaches do not report
     * again. Calling setCreateMapTracked(true) beforehand suppresses the report entirely.
     */
    private boolean mCreateMapTracked;
    protected long mCreateBeginTime;
    protected long mCreateEndTime;
    protected boolean mCreateMapFailed;

    /**
     * Enables the clamp in onMeasure that limits the measured area to the window's area.
     */
    private boolean mMatchScreenSize;

    public BaseMapView(Context context) {
        this(context, (AttributeSet) null);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * mMapOptions is assigned before init, so init takes the SDK choice from these options rather
     * than from the global setting.
     */
    public BaseMapView(Context context, RVAMapOptions mapOptions) {
        super(context);
        mMapOptions = mapOptions;
        init(context, null, 0);
    }

    /**
     * Returns null when the view's context is not an Activity or the Activity has no window.
     * onMeasure then skips the size clamp.
     */
    private View getDecorView() {
        Context context = getContext();
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity  = (Activity) context;
        if (activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView();
    }

    /**
     * Replaces all children with a full-size text view showing a load-failure message. It is used
     * when map creation throws.
     */
    private void showMapErrorMessage() {
        removeAllViews();
        TextView textView = new TextView(getContext());
        textView.setBackgroundColor(0xFFE1DDDC);
        textView.setTextColor(0xFF565656);
        textView.setTextSize(16);
        textView.setGravity(Gravity.CENTER);
        textView.setText("地图加载失败，请稍后再试。");
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(textView);
    }

    public void addTargetView(View view, ViewGroup.LayoutParams layoutParams) {
        if (mSDKNode != null) {
            mSDKNode.addView(view, layoutParams);
        }
    }

    /**
     * Only records press state; the event is always passed on unchanged. Actions other than down,
     * up and cancel leave the recorded state as it is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDetectGesture) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mPressed = true;
                    mPressedTime = event.getDownTime();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Wraps the SDK map lazily and caches the wrapper. While there is no node, or the node returns
     * no map, this returns null and tries again on the next call.
     */
    public RVAMap getMap() {
        if (mAMap == null) {
            IAMap iamap = mSDKNode != null ? mSDKNode.getMap() : null;
            if (iamap != null) {
                mAMap = new RVAMap(iamap);
            }
        }
        return mAMap;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    public long getPressedTime() {
        return mPressedTime;
    }

    @Override
    public IMapView getSDKNode() {
        return mSDKNode;
    }

    public View getTargetChildAt(int index) {
        return mSDKNode != null ? mSDKNode.getChildAt(index) : null;
    }

    public int getTargetChildCount() {
        return mSDKNode != null ? mSDKNode.getChildCount() : 0;
    }

    /**
     * Called from the constructors, so onCreateMapView runs before any subclass field initializers
     * have executed. Any Throwable from it is caught, so construction always completes and both
     * the begin and end times are always set.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        if (mMapSDK == null) {
            mMapSDK = mMapOptions != null ? mMapOptions.getMapSDK() : RVMapSDKUtils.getCurrentSDK();
        }
        mCreateBeginTime = System.currentTimeMillis();
        try {
            onCreateMapView(context, attrs, defStyle);
        } catch (Throwable e) {
            mCreateMapFailed = true;
            RVLogger.e(TAG, e);
            showMapErrorMessage();
        }
        mCreateEndTime = System.currentTimeMillis();
    }

    @Override
    public boolean is2dMapSdk() {
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }

    public boolean isMatchScreenSize() {
        return mMatchScreenSize;
    }

    @Override
    public boolean isPressed() {
        return mPressed;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    public void loadWorldVectorMap(boolean loadWorldVectorMap) {
        if (mSDKNode != null) {
            mSDKNode.loadWorldVectorMap(loadWorldVectorMap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Two records are sent. The first is a performance event carrying the creation cost in
        // milliseconds and a 2D flag. The second is a render event with code 1 for success or 2
        // for failure, plus the node's SDK type, or an empty type when no node exists. Errors
        // while logging are caught, so attaching never fails because of them.
        if (!mCreateMapTracked) {
            mCreateMapTracked = true;
            try {
                Context context = getContext();
                String appId = RVMapUtils.getTopAppId();
                MapLogger.expose(new MapLog.Builder(context).setPerfTag().setAppId(appId).setPerfEvent("createMap")
                        .setPerfCost(String.valueOf(mCreateEndTime - mCreateBeginTime))
                        .setMap2d(is2dMapSdk() ? "1" : "0").build());
                MapLog.Builder builder = new MapLog.Builder(context);
                builder.setBusinessTag();
                builder.setAppId(appId);
                builder.setEvent("renderMap");
                builder.setCode(mCreateMapFailed ? "2" : "1");
                builder.setTiny("2");
                builder.setType(String.valueOf(mSDKNode != null ? mSDKNode.getMapSDK() : ""));
                MapLogger.expose(builder.build());
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * Like onResume, onPause, onSaveInstanceState and onDestroy, this only forwards to the node.
     * It does nothing when map creation produced no node.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(savedInstanceState);
        }
    }

    protected abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyle);

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    /**
     * Example: with a 1080x1920 window (area 2073600) and a measured size of 1200x2000, the width
     * exceeds the window, so the result is 1080x1920. A measured 1000x2500 keeps width 1000 and
     * gets height 2073600/1000 = 2073. Children are then remeasured at the new exact size so they
     * match this view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMatchScreenSize) {
            return;
        }
        View decorView = getDecorView();
        if (decorView == null) {
            return;
        }
        int screenWidth = decorView.getWidth();
        int screenHeight = decorView.getHeight();
        int screenSize = screenWidth * screenHeight;
        int measureWidth = getMeasuredWidth();
        int measureHeight = getMeasuredHeight();
        // Shrink the measured area so it does not exceed the window's area
        if (screenSize > 0 && measureWidth * measureHeight > screenSize) {
            RVLogger.d(TAG, "measure size overflow: " + measureWidth + "," + measureHeight + " > " + screenWidth + "," + screenHeight);
            int fixWidth;
            int fixHeight;
            if (measureWidth > screenWidth) {
                fixWidth = screenWidth;
                fixHeight = screenSize / screenWidth;
            } else {
                fixHeight = screenSize / measureWidth;
                fixWidth = measureWidth;
            }
            setMeasuredDimension(fixWidth, fixHeight);
            measureChildren(MeasureSpec.makeMeasureSpec(fixWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(fixHeight, MeasureSpec.EXACTLY));
            RVLogger.d(TAG, "fix measure size after overflow: " + fixWidth + "," + fixHeight);
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(outState);
        }
    }

    public void removeTargetView(View view) {
        if (mSDKNode != null) {
            mSDKNode.removeView(view);
        }
    }

    public void setCreateMapTracked(boolean createMapTracked) {
        mCreateMapTracked = createMapTracked;
    }

    public void setDetectGesture(boolean detectGesture) {
        mDetectGesture = detectGesture;
    }

    public void setMatchScreenSize(boolean matchScreenSize) {
        mMatchScreenSize = matchScreenSize;
    }

}
