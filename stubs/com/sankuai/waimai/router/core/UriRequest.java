// Stand-in for WMRouter (com.sankuai.waimai.router), not served: one routing request, its target
// URI and the fields that handlers read.
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.Router;

import java.util.HashMap;

public class UriRequest {
    private final Context mContext;
    private final Uri mUri;
    private final HashMap<String, Object> mFields = new HashMap<>();
    private OnCompleteListener mOnCompleteListener;

    public UriRequest(Context context, Uri uri) {
        mContext = context;
        mUri = uri == null ? Uri.EMPTY : uri;
    }

    public UriRequest(Context context, String uri) {
        this(context, uri == null ? Uri.EMPTY : Uri.parse(uri));
    }

    public Context getContext() {
        return mContext;
    }

    public Uri getUri() {
        return mUri;
    }

    public HashMap<String, Object> getFields() {
        return mFields;
    }

    public UriRequest putField(String key, Object value) {
        if (key != null) {
            mFields.put(key, value);
        }
        return this;
    }

    public <T> T getField(Class<T> type, String key) {
        return getField(type, key, null);
    }

    public <T> T getField(Class<T> type, String key, T defaultValue) {
        Object value = mFields.get(key);
        if (value != null && type.isInstance(value)) {
            return type.cast(value);
        }
        return defaultValue;
    }

    public int getIntField(String key, int defaultValue) {
        Integer value = getField(Integer.class, key);
        return value == null ? defaultValue : value;
    }

    public UriRequest onComplete(OnCompleteListener listener) {
        mOnCompleteListener = listener;
        return this;
    }

    public OnCompleteListener getOnCompleteListener() {
        return mOnCompleteListener;
    }

    /** Routes this request through the root handler. */
    public void start() {
        Router.startUri(this);
    }

    @Override
    public String toString() {
        return mUri.toString();
    }
}
