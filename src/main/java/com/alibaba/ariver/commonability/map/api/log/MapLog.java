/*
 * Collects a context, a seed id and a string map of extras for one map tracking record, which
 * MapLogger then reports as a click or an exposure. A MapLog is made through Builder. Each setter
 * writes one fixed key into the extras map. setSeedId, setBusinessTag and setPerfTag choose the
 * seed id, and build falls back to the business seed id when none was set. Every setter returns
 * the same builder, so calls chain and may come in any order before build.
 */
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MapLog {

    public final Context context;
    public final String seedId;
    /**
     * This is the builder's own map, not a copy, so puts made on the builder after build still
     * show up here.
     */
    public final Map<String, String> extras;

    /**
     * Protected, so records come from Builder.build or a subclass; the arguments are stored as
     * given, with no checks.
     */
    protected MapLog(Context context, String seedId, Map<String, String> extras) {
        this.context = context;
        this.seedId = seedId;
        this.extras = extras;
    }

    /**
     * Default seed id: build uses it when no seed id was set, and setBusinessTag sets it
     * explicitly.
     */
    private static final String SPM_MAP_BUSINESS = "a565.b11414.c27269.d51586";
    private static final String SPM_MAP_PERFORMANCE = "a565.b11414.c27269.d51587";

    /**
     * Fixed extras keys, each written by one setter below, so setting the same field twice keeps
     * only the last value.
     */
    private static final String KEY_ALL_COUNT = "allCount";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_DELAY = "delay";
    private static final String KEY_EXT = "ext";
    private static final String KEY_HTTP_CODE = "httpCode";
    private static final String KEY_JS_API = "JSAPI";
    private static final String KEY_MAP_2D = "map2d";
    private static final String KEY_MAP_CODE = "mapCode";
    private static final String KEY_MAP_ERROR = "mapErr";
    private static final String KEY_MAP_ERROR_MESSAGE = "mapErrMsg";
    private static final String KEY_MAP_EVENT = "mapEvent";
    private static final String KEY_MAP_JS_API = "mapJSAPI";
    private static final String KEY_MAP_MESSAGE = "mapMsg";
    private static final String KEY_MAP_PERFORMANCE = "mapPerf";
    private static final String KEY_MAP_PERFORMANCE_COST = "perfCost";
    private static final String KEY_MAP_PERFORMANCE_COUNT = "perfCount";
    private static final String KEY_ROOT_COUNT = "rootCount";
    private static final String KEY_SOURCE = "source";
    private static final String KEY_TINY = "tiny";
    private static final String KEY_TYPE = "type";

    public static class Builder {

        protected Context mContext;
        protected String mSeedId;
        /**
         * Created empty in the constructor and shared with every MapLog this builder builds.
         */
        protected Map<String, String> mExtras;

        public Builder(Context context) {
            mExtras = new HashMap<>();
            mContext = context;
        }

        public MapLog build() {
            // A null seed id is replaced here and stays in the builder, so a later build reuses
            // it; an explicit setSeedId(null) before build also falls back to the business seed
            // id.
            if (mSeedId == null) {
                mSeedId = SPM_MAP_BUSINESS;
            }
            return new MapLog(mContext, mSeedId, mExtras);
        }

        public Builder putExtra(String key, String value) {
            // Follows HashMap rules: a repeated key overwrites the earlier value, and null keys or
            // values are kept.
            mExtras.put(key, value);
            return this;
        }

        public Builder putExtras(Map<String, String> extras) {
            // A null map is ignored. Entries from the argument overwrite existing ones with the
            // same key: after setType("a"), putExtras with type "b" leaves type "b".
            if (extras != null) {
                mExtras.putAll(extras);
            }
            return this;
        }

        public Builder setAllCount(String value) {
            return putExtra(KEY_ALL_COUNT, value);
        }

        public Builder setAppId(String value) {
            return putExtra(KEY_APP_ID, value);
        }

        public Builder setBusinessTag() {
            return setSeedId(SPM_MAP_BUSINESS);
        }

        /**
         * Writes the key mapCode, not a key named after the setter; setMessage and setEvent
         * likewise write mapMsg and mapEvent.
         */
        public Builder setCode(String value) {
            return putExtra(KEY_MAP_CODE, value);
        }

        public Builder setDelay(String value) {
            return putExtra(KEY_DELAY, value);
        }

        public Builder setError(String value) {
            return putExtra(KEY_MAP_ERROR, value);
        }

        public Builder setErrorMessage(String value) {
            return putExtra(KEY_MAP_ERROR_MESSAGE, value);
        }

        public Builder setEvent(String value) {
            return putExtra(KEY_MAP_EVENT, value);
        }

        public Builder setExt(String value) {
            return putExtra(KEY_EXT, value);
        }

        public Builder setHttpCode(String value) {
            return putExtra(KEY_HTTP_CODE, value);
        }

        public Builder setJsApi(String value) {
            return putExtra(KEY_JS_API, value);
        }

        public Builder setMap2d(String value) {
            return putExtra(KEY_MAP_2D, value);
        }

        public Builder setMapJsApi(String value) {
            return putExtra(KEY_MAP_JS_API, value);
        }

        public Builder setMessage(String value) {
            return putExtra(KEY_MAP_MESSAGE, value);
        }

        public Builder setPerfCost(String value) {
            return putExtra(KEY_MAP_PERFORMANCE_COST, value);
        }

        public Builder setPerfCount(String value) {
            return putExtra(KEY_MAP_PERFORMANCE_COUNT, value);
        }

        /**
         * Stores under mapPerf but leaves the seed id unchanged, so setPerfTag is still needed to
         * get the performance seed id.
         */
        public Builder setPerfEvent(String value) {
            return putExtra(KEY_MAP_PERFORMANCE, value);
        }

        public Builder setPerfTag() {
            return setSeedId(SPM_MAP_PERFORMANCE);
        }

        public Builder setRootCount(String value) {
            return putExtra(KEY_ROOT_COUNT, value);
        }

        public Builder setSeedId(String seedId) {
            mSeedId = seedId;
            return this;
        }

        public Builder setSource(String value) {
            return putExtra(KEY_SOURCE, value);
        }

        public Builder setTiny(String value) {
            return putExtra(KEY_TINY, value);
        }

        public Builder setType(String value) {
            return putExtra(KEY_TYPE, value);
        }
    }
}
