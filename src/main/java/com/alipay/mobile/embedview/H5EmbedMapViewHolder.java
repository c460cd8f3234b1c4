/*
 * Holds per-map state for an embedded map view and applies UI settings and marker animations to
 * the map object obtained from that view. Each setter records its flag in mSetting as 1 or 0 and
 * then pushes it to the map, and compareAndSet applies only the fields of an incoming setting that
 * are set. Marker animations first locate the on-screen marker whose attached H5 marker has the
 * requested id, then run either a short hop (playMarkerAnimation) or a linear move to a
 * destination (translateMarker). Translate runs share two caches: running adapter-marker ids,
 * guarded by locking on the holder, and end positions keyed by H5 marker id, which
 * getPositionFromAnimCache reads and cleanAnimCache clears.
 */
package com.alipay.mobile.embedview;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.animation.AdapterAnimation;
import com.alipay.mobile.apmap.animation.AdapterAnimationSet;
import com.alipay.mobile.apmap.animation.AdapterScaleAnimation;
import com.alipay.mobile.apmap.animation.AdapterTranslateAnimation;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterPolyline;
import com.alipay.mobile.apmap.util.AdapterUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class H5EmbedMapViewHolder {
    public static float SCALE_DEFAULT = 16f;
    
    public List<AdapterPolyline> mAdapterPolylines;

    private H5EmbedMapView mapView;
    
    /**
     * Every setter below writes 1 or 0 here before calling the map, so this mirrors what was last
     * applied.
     */
    public H5EmbedMapView.MapSetting mSetting;
    
    /**
     * 动画结束后marker的位置，以及正在执行动画的marker id
     */
    public final Map<String, AdapterLatLng> mAnimPositionCache = new HashMap<String, AdapterLatLng>();
    /**
     * Keyed by adapterMarker.getId(), not by the H5 marker id used in mAnimPositionCache; while an
     * id is present, translateMarker will not start another run for that marker. Changed only
     * inside blocks synchronized on this holder.
     */
    public final Set<String> mAnimStateCache = new HashSet<String>();
    
    public H5EmbedMapViewHolder(H5EmbedMapView mapView) {
        mAdapterPolylines = new ArrayList<AdapterPolyline>();
        this.mapView = mapView;
        mSetting = new H5EmbedMapView.MapSetting();
    }
    
    /**
     * 清理缓存
     */
    public final void cleanAnimCache() {
        // After this, getPositionFromAnimCache returns null for every marker until another
        // translate finishes.
        mAnimPositionCache.clear();
        mAnimStateCache.clear();
    }
    
    /**
     * apply every setting that is not -1 (unset)
     */
    public final void compareAndSet(H5EmbedMapView.MapSetting newSetting) {
        // Each flag is -1 for unset, 1 for on, or any other value for off. For example,
        // gestureEnable 0 calls setGestureEnable(false), while -1 leaves gestures untouched; a
        // null logoPosition is likewise skipped.
        if (newSetting.gestureEnable != -1) {
            setGestureEnable(newSetting.gestureEnable == 1);
        }
        if (newSetting.showCompass != -1) {
            setShowCompass(newSetting.showCompass == 1);
        }
        if (newSetting.showScale != -1) {
            setShowScale(newSetting.showScale == 1);
        }
        if (newSetting.tiltGesturesEnabled != -1) {
            setTiltGesturesEnable(newSetting.tiltGesturesEnabled == 1);
        }

        if (newSetting.showMapText != -1) {
            setShowMapText(newSetting.showMapText == 1);
        }
        if (newSetting.trafficEnabled != -1) {
            setTrafficEnable(newSetting.trafficEnabled == 1);
        }
        if (newSetting.logoPosition != null) {
            applyLogoPosition(newSetting.logoPosition);
        }
    }
    
    /**
     * 从缓存中获取marker动画更新的position
     */
    public final AdapterLatLng getPositionFromAnimCache(String markerId) {
        // Holds a value only after a translate run for this id has reached onAnimationEnd.
        return mAnimPositionCache.get(markerId);
    }
    

    public final void playMarkerAnimation(String markerId, int type) {
        // Returns without effect when marker animation is unavailable or no on-screen marker
        // matches.
        if (!AdapterUtil.isMarkerAnimAvailable()) {
            return ;
        }
        
        AdapterMarker marker = findMarker(markerId);
        if (marker == null) {
            return ;
        }
        
        AdapterAMap aMap = mapView.getAMap();
        AdapterAnimationSet animationSet = new AdapterAnimationSet(false);
        final AdapterLatLng tempPosition = marker.getPosition();
        
        // The marker is projected to screen pixels, lifted 50 dp (screen y grows downward) and
        // projected back, so the hop target follows the current zoom.
        final Point markerPoint = aMap.getProjection().toScreenLocation(tempPosition);
        markerPoint.y -= mapView.convertDp(50);
        AdapterLatLng finalPosition = aMap.getProjection().fromScreenLocation(markerPoint);

        AdapterAnimation translateAnim = new AdapterTranslateAnimation(finalPosition);
        translateAnim.setInterpolator(new Interpolator() {
            
            @Override
            public float getInterpolation(float input) {
                // 前半段上升到0.5，后半段回落到0
                if (input <= 0.5)
                { 
                    // The curve maps 0 to 0, 0.25 to 0.375 and 0.5 to 0.5, then falls back to 0 at
                    // input 1 (0.5 - sqrt(0.5 * 0.5)). The marker therefore rises about 25 dp,
                    // half the 50 dp offset, and lands where it started.
                    return (float) (0.5 - 2 * (0.5 - input) * (0.5 - input)); 
                }
                else
                { 
                    return (float) (0.5 - Math.sqrt((input - 0.5f) * (1.5f - input))); 
                }
            }
        });
        translateAnim.setDuration(600l);
        
        AdapterScaleAnimation scaleAnim = new AdapterScaleAnimation(1.1f, 1f, 0.9f, 1f);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        // Scale runs for the same 600 ms as the translate, but on an accelerating curve.
        scaleAnim.setDuration(600l);
        
        animationSet.addAnimation(translateAnim);
        animationSet.addAnimation(scaleAnim);

        // This hop does not touch either animation cache.
        marker.setAnimation(animationSet);
        marker.startAnimation();
    }

    /**
     * Each setter records the flag first and then fetches the map from the view on every call.
     */
    public final void setGestureEnable(boolean gestureEnable) {
        mSetting.gestureEnable = gestureEnable ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.getUiSettings().setAllGesturesEnabled(gestureEnable);
    }

    public final void setShowCompass(boolean showCompass) {
        mSetting.showCompass = showCompass ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.getUiSettings().setCompassEnabled(showCompass);
    }

    public final void setShowMapText(boolean showMapText) {
        mSetting.showMapText = showMapText ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.showMapText(showMapText);
    }

    public final void setShowScale(boolean showScale) {
        mSetting.showScale = showScale ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.getUiSettings().setScaleControlsEnabled(showScale);
    }

    public final void setTiltGesturesEnable(boolean tiltGesturesEnable) {
        mSetting.tiltGesturesEnabled = tiltGesturesEnable ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.getUiSettings().setTiltGesturesEnabled(tiltGesturesEnable);
        
        // Rotate gestures follow the tilt flag, so both are enabled or disabled together.
        aMap.getUiSettings().setRotateGesturesEnabled(tiltGesturesEnable);
    }
    
    public final void setTrafficEnable(boolean trafficEnable) {
        mSetting.trafficEnabled = trafficEnable ? 1 : 0;
        AdapterAMap aMap = mapView.getAMap();
        aMap.setTrafficEnabled(trafficEnable);
    }

    private AdapterMarker findMarker(String markerId) {
        AdapterAMap aMap = mapView.getAMap();
        // Only markers currently on screen are searched. The first whose attached object is an H5
        // marker with an equal id wins (TextUtils.equals treats two nulls as equal), and null
        // means no match.
        List<AdapterMarker> markers = aMap.getMapScreenMarkers();

        for (AdapterMarker adpterMarker : markers) {
            if ((adpterMarker != null) && (adpterMarker.getObject() instanceof H5EmbedMapView.Marker)
            && TextUtils.equals(((H5EmbedMapView.Marker) adpterMarker.getObject()).id, markerId)) {
                return adpterMarker;
            }
        }

        return null;
    }
    private void applyLogoPosition(H5EmbedMapView.LogoPos logoPosition){
        // The setting is recorded before the try, so it is kept even if the map call below throws.
        mSetting.logoPosition = logoPosition;
        try {
            // Logo centre values are in dp and are converted to pixels for the map; any failure is
            // logged and swallowed.
            int markerX = DensityUtil.dip2px(mapView.getContext(), logoPosition.centerX);
            int markerY = DensityUtil.dip2px(mapView.getContext(), logoPosition.centerY);
            LoggerFactory.getTraceLogger().error("H5EmbedMapViewHolder", "x = "+markerX +" y = "+markerY+" logoPosition.x ="+logoPosition.centerX+" logoPosition.y"+logoPosition.centerY);
            mapView.getAMap().getUiSettings().setLogoCenter(markerX,markerY);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error("H5EmbedMapViewHolder", Log.getStackTraceString(throwable));
        }
    }
    /**
     * 开始执行marker动画
     */
    public final void translateMarker(final H5EmbedMapView.TranslateMarker translateMarker, final H5BridgeContext h5Context) {
        // On either early return, no animationEnd event is sent to the web page.
        if (!AdapterUtil.isMarkerAnimAvailable()) {
            return;
        }
        
        final AdapterMarker adapterMarker = findMarker(translateMarker.markerId);
        if (adapterMarker == null) {
            return;
        }
        
        final AdapterLatLng destination = new AdapterLatLng(translateMarker.destination.latitude, translateMarker.destination.longitude);
        
        final AdapterAnimation translateAnim = new AdapterTranslateAnimation(destination);
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setDuration(translateMarker.duration);
   
        // Heading changes only when latitude or longitude moves by more than 0.000002 degrees, so
        // a near-zero move keeps the current rotation. With autoRotate off, a rotate of 90 gives
        // an angle of 270.
        if (Math.abs(destination.getLatitude() - adapterMarker.getPosition().getLatitude()) > 0.000002
            || Math.abs(destination.getLongitude() - adapterMarker.getPosition().getLongitude()) > 0.000002) {
            if (translateMarker.autoRotate) {
                adapterMarker.setRotateAngle(360.0f - H5MapUtils.calculateRotate(
                    adapterMarker.getPosition().getLatitude(),
                    adapterMarker.getPosition().getLongitude(), destination.getLatitude(),
                    destination.getLongitude()));
            } else {
                adapterMarker.setRotateAngle(360 - translateMarker.rotate);
            }
        }
        
        translateAnim.setAnimationListener(new AdapterAnimation.AdapterAnimationListener() {
            
            @Override
            public void onAnimationStart() {            
            }
            
            @Override
            public void onAnimationEnd() {
                // The destination is set explicitly at the end so the marker stays there, and it
                // is cached under the H5 marker id for getPositionFromAnimCache.
                adapterMarker.setPosition(destination);
                if (adapterMarker.getObject() instanceof H5EmbedMapView.Marker) {
                    H5EmbedMapView.Marker marker = (H5EmbedMapView.Marker) adapterMarker.getObject();
                    mAnimPositionCache.put(marker.id, destination);
                }
                synchronized (H5EmbedMapViewHolder.this) {
                    // Releases the running flag under the same lock used to start the run, so the
                    // marker can be moved again.
                    mAnimStateCache.remove(adapterMarker.getId());
                }
                JSONObject param = new JSONObject();
                JSONObject data = new JSONObject();            
                data.put("element", translateMarker.element);
                data.put("translateMarkerId", translateMarker.translateMarkerId);
                param.put("data", data);
                // Tells the page which element and translate request finished.
                h5Context.sendToWeb("nbcomponent.map.animationEnd", param, null);
                LoggerFactory.getTraceLogger().info("H5EmbedMapViewHolder", "animationEnd id:" + translateMarker.markerId);
            }
        });
        
        // The marker is made flat before the translate is attached and started.
        adapterMarker.setFlat(true);
        adapterMarker.setAnimation(translateAnim);
        
        synchronized (this) {
            // Check and add happen under one lock, so if the id is already running this call does
            // not start the animation.
            if (!mAnimStateCache.contains(adapterMarker.getId()) ) {
                mAnimStateCache.add(adapterMarker.getId());
                adapterMarker.startAnimation();
            }
            
        }
    }
}
