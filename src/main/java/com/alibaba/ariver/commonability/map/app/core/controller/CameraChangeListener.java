/*
 * Turns the map's camera callbacks into region-change events for the web page and passes camera
 * updates on to other controllers. onCameraChange sends a "begin" event at the start of a movement
 * and onCameraChangeFinish sends an "end" event, each skipped when RegionChangeState shows that
 * the same type and camera values were already recorded. When config asks for events only after
 * render, they are held as runnables until afterRender posts them. fixRegionChangeOnLoad arms a
 * delayed fallback that sends an "end" event if a movement never finishes.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class CameraChangeListener extends H5MapController implements RVAMap.OnCameraChangeListener {
    /**
     * True from the first onCameraChange of a movement until onCameraChangeFinish; only the first
     * call of a movement may send a begin event.
     */
    boolean mChanging = false;
    boolean mCameraChangeHappened = false;
    /**
     * Last recorded event type and camera values, plus the cause sent with each event.
     */
    RegionChangeState mRegionChangeState = new RegionChangeState();
    /**
     * Set once any event has actually been sent; it makes afterRender return early and is required
     * by the fallback end event.
     */
    boolean mHasNotifyRegionChange;
    /**
     * Events held until render; a newer event of the same kind replaces the older one.
     */
    Runnable mPendingRegionChangeBeginAction;
    Runnable mPendingRegionChangeEndAction;
    /**
     * Time of the latest onCameraChange, -1 before any; the fallback compares against it.
     */
    long mCameraChangingTime = -1;
    boolean mTryRegionChangeEndRunning;
    Runnable mTryRegionChangeEndRunnable;

    public CameraChangeListener(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    private void notifyRegionChangeBegin(final RVCameraPosition position) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final JSONObject resultObject = new JSONObject();
                final JSONObject dataObject = new JSONObject();
                // causedBy is read when the runnable runs, so a deferred event reports the cause
                // current at that moment, not when it was queued. Cube containers get the
                // "regionChange" event name, others the nbcomponent one.
                dataObject.put("causedBy", mRegionChangeState.causedBy);
                dataObject.put("regionChangedType", "begin");
                dataObject.put("latitude", position.target.getLatitude());
                dataObject.put("longitude", position.target.getLongitude());
                dataObject.put("scale", position.zoom);
                dataObject.put("skew", position.tilt);
                dataObject.put("rotate", position.bearing);
                dataObject.put("element", mMapContainer.getElementId());
                resultObject.put("data", dataObject);
                mMapContainer.sendToWeb((mMapContainer.isCubeContainer()?"regionChange":"nbcomponent.map.bindregionchange"), resultObject);
                debugLogRegionChange(position, dataObject);
                if (mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView","nbcomponent.map.bindregionchange: "+resultObject);
                }
                mHasNotifyRegionChange = true;
            }
        };
        // The event is deferred only when config asks for it and no render has been received yet;
        // otherwise it is sent at once on the calling thread.
        if (mMapContainer.configController.isNotifyRegionChangeAfterRender()
                && !mMapContainer.renderController.hasReceivedRender()) {
            RVLogger.d("RVEmbedMapView","notifyRegionChangeBegin will not run before render");
            mPendingRegionChangeBeginAction = runnable;
        } else {
            runnable.run();
        }
    }

    private void notifyRegionChangeEnd(final RVCameraPosition position) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final JSONObject resultObject = new JSONObject();
                final JSONObject dataObject = new JSONObject();
                // By the time this runs, update has refined causedBy for gesture moves, so end
                // events may report scale, skew, rotate or drag.
                dataObject.put("causedBy", mRegionChangeState.causedBy);
                dataObject.put("regionChangedType", "end");
                dataObject.put("latitude", position.target.getLatitude());
                dataObject.put("longitude", position.target.getLongitude());
                dataObject.put("scale", position.zoom);
                dataObject.put("skew", position.tilt);
                dataObject.put("rotate", position.bearing);
                dataObject.put("element", mMapContainer.getElementId());
                resultObject.put("data", dataObject);
                mMapContainer.sendToWeb((mMapContainer.isCubeContainer()?"regionChange":"nbcomponent.map.bindregionchange"), resultObject);
                debugLogRegionChange(position, dataObject);
                if (mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView","nbcomponent.map.bindregionchange: "+resultObject);
                }
                mHasNotifyRegionChange = true;
            }
        };
        if (mMapContainer.configController.isNotifyRegionChangeAfterRender()
                && !mMapContainer.renderController.hasReceivedRender()) {
            RVLogger.d("RVEmbedMapView","notifyRegionChangeEnd will not run before render");
            mPendingRegionChangeEndAction = runnable;
        } else {
            runnable.run();
        }
    }

    public void afterRender(){
        if(mHasNotifyRegionChange){
            return;
        }
        // Local copies are taken and the fields cleared before posting, so a second call cannot
        // replay the same events; begin always runs before end.
        final Runnable beginAction = mPendingRegionChangeBeginAction;
        final Runnable endAction = mPendingRegionChangeEndAction;
        if(beginAction!=null||endAction!=null) {
            mPendingRegionChangeBeginAction = null;
            mPendingRegionChangeEndAction = null;
            mMapContainer.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RVLogger.d("RVEmbedMapView","afterRender do pending region change");
                    if(beginAction!=null){
                        beginAction.run();
                    }
                    if(endAction!=null){
                        endAction.run();
                    }
                }
            });
        }
    }

    protected void debugLogRegionChange(RVCameraPosition position, JSONObject data){
        // Type and cause are read back from the event data, so the log matches what was sent.
        String regionChangedType = JSONUtils.getString(data,"regionChangedType");
        String causedBy = JSONUtils.getString(data,"causedBy");
        double longitude = position.target.getLongitude();
        double latitude = position.target.getLatitude();
        float scale = position.zoom;
        float tilt = position.tilt;
        float bearing = position.bearing;
        mMapContainer.debugLogger.d("MapContext","onRegionChange "+regionChangedType+" "+causedBy +" at "+longitude+","+latitude+" zoom:"+scale+" skew:"+tilt+" rotate:"+bearing);
    }

    public void fixRegionChangeOnLoad(){
        // Each call restarts one 1000 ms timer: the runnable is built once, and any earlier
        // posting of it is cancelled before it is posted again.
        if(mMapContainer.configController.isTryRegionChangeEnd()){
            if(mTryRegionChangeEndRunnable==null){
                mTryRegionChangeEndRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mTryRegionChangeEndRunning = false;
                        // Sends an end event only if a movement is still marked as running, some
                        // event was already sent, and the last onCameraChange is over 500 ms old;
                        // for example, last change at t=0 and run at t=1000 gives 1000 > 500, so
                        // the current camera position is reported. This path bypasses
                        // RegionChangeState and leaves mChanging set.
                        if(mChanging&&mHasNotifyRegionChange){
                            if(System.currentTimeMillis()-mCameraChangingTime>500) {
                                try {
                                    RVAMap map = mMapContainer.getMap();
                                    if (map != null) {
                                        notifyRegionChangeEnd(map.getCameraPosition());
                                    }
                                }catch (Throwable t){
                                    RVLogger.e("RVEmbedMapView",t);
                                    mMapContainer.reportController.reportException("CameraChangeListener#run",t.getMessage());
                                }
                            }
                        }
                    }
                };
            }else{
                mMapContainer.mainHandler.removeCallbacks(mTryRegionChangeEndRunnable);
            }
            mMapContainer.mainHandler.postDelayed(mTryRegionChangeEndRunnable,1000);
            mTryRegionChangeEndRunning = true;
        }
    }

    public boolean hasNotifyRegionChange(){
        return mHasNotifyRegionChange;
    }

    public boolean isCameraChangeHappened(){
        return mCameraChangeHappened;
    }

    public boolean isCameraChanging(){
        return mChanging;
    }

    @Override
    public void onCameraChange(RVCameraPosition position) {
        mCameraChangeHappened = true;
        // Markers and polygons follow every intermediate frame, even when no event is sent.
        mMapContainer.markerController.onCameraChanging(position);
        mMapContainer.polygonController.onCameraChanging(position);
        // Without a page no event is sent, only the changing flag is set; because mChanging is
        // then true, later calls in the same movement send no begin either.
        if(mMapContainer.getPage()==null){
            mChanging = true;
            return;
        }
        if(!mChanging) {
            RVLogger.d("RVEmbedMapView","onCameraChange");
            double latitude = position.target.getLatitude();
            double longitude = position.target.getLongitude();
            float scale = position.zoom;
            float skew = position.tilt;
            float rotate = position.bearing;
            // The stored type alternates between begin and end, so this matches only when a begin
            // repeats with exactly the same values, for example when the previous finish came
            // without a page and recorded nothing.
            if(!mRegionChangeState.equals(RegionChangeState.TYPE_CHANGE_BEGIN,latitude,longitude,scale,skew,rotate)) {
                // The cause is chosen before update so the begin event carries it: gesture when
                // the map view is pressed, otherwise update.
                mRegionChangeState.causedBy = mMapContainer.getMapView().isPressed()?RegionChangeState.CAUSED_BY_GESTURE: RegionChangeState.CAUSED_BY_UPDATE;
                mRegionChangeState.update(RegionChangeState.TYPE_CHANGE_BEGIN, latitude, longitude, scale, skew, rotate);
                notifyRegionChangeBegin(position);
            }else{
                if(mMapContainer.debuggable) {
                    RVLogger.d("RVEmbedMapView", "nbcomponent.map.bindregionchange: state is same [" + RegionChangeState.TYPE_CHANGE_BEGIN + "," + latitude + "," + longitude + "," + scale + "]");
                }
            }
        }
        // Set after the check so only the first call of a movement reaches the block above; the
        // timestamp is refreshed on every call.
        mChanging = true;
        mCameraChangingTime = System.currentTimeMillis();
    }

    @Override
    public void onCameraChangeFinish(RVCameraPosition position) {
        mCameraChangeHappened = true;
        mChanging = false;
        mMapContainer.markerController.onCameraChanged(position,true);
        mMapContainer.polygonController.onCameraChanged(position,true);
        // The final center and zoom go to the render optimizer even when there is no page.
        Map state = new HashMap();
        state.put("latitude", position.target.getLatitude());
        state.put("longitude", position.target.getLongitude());
        state.put("scale", position.zoom);
        mMapContainer.renderOptimizer.putAll(state);
        if(mMapContainer.getPage()==null) {
            return;
        }
        RVLogger.d("RVEmbedMapView","onCameraChangeFinish");
        double latitude = position.target.getLatitude();
        double longitude = position.target.getLongitude();
        float scale = position.zoom;
        float skew = position.tilt;
        float rotate = position.bearing;
        // An end identical to the last recorded end is not sent again, for example a second finish
        // at the same position with no begin recorded in between.
        if(!mRegionChangeState.equals(RegionChangeState.TYPE_CHANGE_END,latitude,longitude,scale,skew,rotate)) {
            mRegionChangeState.update(RegionChangeState.TYPE_CHANGE_END, latitude, longitude, scale, skew, rotate);
            notifyRegionChangeEnd(position);
        }else{
            if(mMapContainer.debuggable) {
                RVLogger.d("RVEmbedMapView", "nbcomponent.map.bindregionchange: state is same [" + RegionChangeState.TYPE_CHANGE_END + "," + latitude + "," + longitude + "," + scale + "]");
            }
        }
        // These two are notified only when a page exists, after the end event was sent, deferred
        // or skipped.
        mMapContainer.globalMapsController.onCameraChangeFinish(position);
        mMapContainer.renderController.onCameraChangeFinish(position);
    }

    /**
     * Remembers the last recorded event type and camera values, and works out what caused a
     * movement.
     */
    private static class RegionChangeState{
        public static final int TYPE_CHANGE_UNKNOWN = 0;
        public static final int TYPE_CHANGE_BEGIN = 1;
        public static final int TYPE_CHANGE_END = 2;

        public static final String CAUSED_BY_GESTURE = "gesture";
        public static final String CAUSED_BY_UPDATE = "update";
        public static final String CAUSED_BY_SCALE = "scale";
        public static final String CAUSED_BY_ROTATE = "rotate";
        public static final String CAUSED_BY_SKEW = "skew";
        public static final String CAUSED_BY_DRAG = "drag";

        /**
         * The -1 starting values never matter for matching, because type starts as UNKNOWN and so
         * the first comparison always fails.
         */
        public double lat = -1D;
        public double lon = -1D;
        public float scale = -1;
        public float skew = -1;
        public float rotate = -1;
        public int type = TYPE_CHANGE_UNKNOWN;
        public String causedBy = CAUSED_BY_UPDATE;

        /**
         * Values are compared with ==, so any float difference, however small, counts as a change.
         */
        public boolean equals(int type, double lat,double lon,float scale,float skew,float rotate){
            if(this.type!=type){
                return false;
            }
            if(this.lat!=lat||this.lon!=lon){
                return false;
            }else if(this.scale!=scale){
                return false;
            }else if(this.skew!=skew){
                return false;
            }else if(this.rotate!=rotate){
                return false;
            }
            return true;
        }

        public void update(int type,double lat,double lon,float scale,float skew,float rotate){
            // Only end events of gesture moves are refined, using the stored values, which still
            // belong to the begin. Same center with a new zoom gives scale, for example begin at
            // 30,120 zoom 10 and end at 30,120 zoom 12; a moved center, or no change at all, gives
            // drag. Causes other than gesture are kept.
            if(type==TYPE_CHANGE_END) {
                if (TextUtils.equals(this.causedBy,CAUSED_BY_GESTURE)) {
                    if (this.lat == lat && this.lon == lon) {
                        if (this.scale != scale) {
                            this.causedBy = CAUSED_BY_SCALE;
                        } else if (this.skew != skew) {
                            this.causedBy = CAUSED_BY_SKEW;
                        } else if (this.rotate != rotate) {
                            this.causedBy = CAUSED_BY_ROTATE;
                        }else{
                            this.causedBy = CAUSED_BY_DRAG;
                        }
                    } else {
                        this.causedBy = CAUSED_BY_DRAG;
                    }
                }
            }

            // The values are stored only after the cause is worked out, because that step compares
            // against the previous values.
            this.type = type;
            this.lat = lat;
            this.lon = lon;
            this.scale = scale;
            this.skew = skew;
            this.rotate = rotate;
        }
    }
}
