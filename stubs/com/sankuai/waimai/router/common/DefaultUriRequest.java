// Stand-in for WMRouter (com.sankuai.waimai.router), not served: a request for an activity route,
// with intent extras, flags, request code and the app's extra route params.
package com.sankuai.waimai.router.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.sankuai.waimai.router.activity.StartActivityAction;
import com.sankuai.waimai.router.core.UriRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DefaultUriRequest extends UriRequest {
    public static final String FIELD_INTENT_EXTRA = "com.sankuai.waimai.router.activity.intent_extra";
    public static final String FIELD_START_ACTIVITY_FLAGS = "com.sankuai.waimai.router.activity.flags";
    public static final String FIELD_REQUEST_CODE = "com.sankuai.waimai.router.activity.request_code";
    public static final String FIELD_START_ACTIVITY_ACTION = "com.sankuai.waimai.router.activity.start_activity_action";

    private final HashMap<String, Object> params = new HashMap<>();

    public DefaultUriRequest(Context context, Uri uri) {
        super(context, uri);
    }

    public DefaultUriRequest(Context context, String uri) {
        super(context, uri);
    }

    /** The params go to the target as extras as well. */
    public DefaultUriRequest(Context context, String uri, HashMap<String, Object> params) {
        super(context, uri);
        withParams(params);
    }

    public Bundle getExtras() {
        Bundle extras = getField(Bundle.class, FIELD_INTENT_EXTRA);
        if (extras == null) {
            extras = new Bundle();
            putField(FIELD_INTENT_EXTRA, extras);
        }
        return extras;
    }

    public DefaultUriRequest putExtras(Bundle extras) {
        if (extras != null) {
            getExtras().putAll(extras);
        }
        return this;
    }

    /** Replaces all extras. */
    public DefaultUriRequest setExtras(Bundle extras) {
        putField(FIELD_INTENT_EXTRA, extras == null ? new Bundle() : new Bundle(extras));
        return this;
    }

    public DefaultUriRequest putExtra(String key, String value) {
        getExtras().putString(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, CharSequence value) {
        getExtras().putCharSequence(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, int value) {
        getExtras().putInt(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, long value) {
        getExtras().putLong(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, boolean value) {
        getExtras().putBoolean(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, double value) {
        getExtras().putDouble(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, float value) {
        getExtras().putFloat(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Parcelable value) {
        getExtras().putParcelable(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Serializable value) {
        getExtras().putSerializable(key, value);
        return this;
    }

    public DefaultUriRequest putExtra(String key, Bundle value) {
        getExtras().putBundle(key, value);
        return this;
    }

    public DefaultUriRequest setIntentFlags(int flags) {
        putField(FIELD_START_ACTIVITY_FLAGS, flags);
        return this;
    }

    /** Adds flags to those already set for starting the activity. */
    public DefaultUriRequest addIntentFlags(int flags) {
        return setIntentFlags(getIntentFlags() | flags);
    }

    public DefaultUriRequest setFlags(int flags) {
        return setIntentFlags(flags);
    }

    public int getIntentFlags() {
        return getIntField(FIELD_START_ACTIVITY_FLAGS, 0);
    }

    /** Starts the target for a result when the context is an Activity. */
    public DefaultUriRequest setRequestCode(int requestCode) {
        putField(FIELD_REQUEST_CODE, requestCode);
        return this;
    }

    public DefaultUriRequest setStartActivityAction(StartActivityAction action) {
        putField(FIELD_START_ACTIVITY_ACTION, action);
        return this;
    }

    /** A route param; it is also passed to the target as an extra. */
    public DefaultUriRequest withParam(String key, Object value) {
        if (key == null) {
            return this;
        }
        params.put(key, value);
        Bundle extras = getExtras();
        if (value == null || value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            extras.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            extras.putFloat(key, (Float) value);
        } else if (value instanceof Bundle) {
            extras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        } else {
            extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    public DefaultUriRequest withParams(Map<String, ?> values) {
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                withParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    public void navigate() {
        start();
    }
}
