// Stand-in for the Ariver map marker style base (not served): a marker picture made from the marker's
// data; a style binds its data, measures itself (mMeasuredWidth/Height) and draws into a bitmap that it
// hands to the callback.
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.fastjson.JSONObject;

abstract class MarkerStyle {
    protected final H5MapContainer mMapContainer;
    protected int mMeasuredWidth;
    protected int mMeasuredHeight;

    MarkerStyle(H5MapContainer mapContainer) {
        mMapContainer = mapContainer;
    }

    Context getContext() {
        return mMapContainer != null ? mMapContainer.getContext() : null;
    }

    abstract MarkerStyle bindData(JSONObject content);

    abstract boolean measure();

    abstract void getBitmapImpl(Callback callback);

    interface Callback {
        void call(Bitmap bitmap, int errorCode);
    }
}
