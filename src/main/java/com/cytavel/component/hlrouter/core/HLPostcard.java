package com.cytavel.component.hlrouter.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.core.app.ActivityOptionsCompat;

import com.cytavel.component.hlrouter.HLRouter;
import com.cytavel.component.hlrouter.callback.HLCallback;
import com.cytavel.component.hlrouter.callback.HLRouterCallback;
import com.cytavel.component.hlrouter.enums.RouterNativeType;
import com.cytavel.component.hlrouter.enums.RouterType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one navigation request: target, intent data, launch options and the callback context.
 * Setters return this for chaining.
 */
public class HLPostcard {

    //构建路由逻辑所需要的参数
    private Class<?> destination;//存放路由的实际实现类
    private String action;//路由实际执行逻辑时,需要用到
    private Bundle bundle;//路由实际执行的逻辑时,startActivity 等地方用到的参数
    private Bundle optionsCompat;//startActivity 等地方用到的参数,由 ActivityOptionsCompat 转成 bundle
    private int requestCode = -1;//大于等于 0 时以 forResult 的方式启动,有 callback 时通过 callback 回调返回值
    private Context context;//不同的调用场景需要不同的 context
    private int flags = 0;//startActivity 使用时的参数
    private int enterAnim = -1;
    private int exitAnim = -1;
    private HLUriParser uriParser;//url 解析器,存放简单的路由连接
    private RouterNativeType type;//不同的 type 进行不同的调用

    public HLPostcard(HLUriParser uriParser) {
        this(uriParser, null);
    }

    public HLPostcard(HLUriParser uriParser, Bundle bundle) {
        this.uriParser = uriParser;
        // Ensures bundle is never null, so the withX methods and putExtras can use it without
        // checks.
        this.bundle = (null == bundle ? new Bundle() : bundle);
    }

    public HLPostcard(String uri) {
        this(new HLUriParser(uri), null);
    }

    public HLPostcard(String uri, Bundle bundle) {
        this(new HLUriParser(uri), bundle);
    }

    public HLPostcard addFlags(int flag) {
        // ORs into existing flags, unlike withFlags which replaces them.
        flags |= flag;
        return this;
    }

    public String getAction() {
        return action;
    }

    public Context getContext() {
        return context;
    }

    public Class<?> getDestination() {
        return destination;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Bundle getExtras() {
        return bundle;
    }

    public int getFlags() {
        return flags;
    }

    public Bundle getOptionsBundle() {
        return optionsCompat;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public RouterNativeType getType() {
        return type;
    }

    public HLUriParser getUriParser() {
        return uriParser;
    }

    /**
     * Use router to navigation.
     */
    public Object open() {
        // Uses whatever context was set before; none is given here.
        return HLRouter.open(this, new HLCallback());
    }

    /**
     * Navigation by context
     *
     * @param context current context
     */
    public Object open(Context context) {
        return open(context, -1, new HLCallback());
    }

    /**
     * Navigation by context and request code.
     *
     * @param context     current context
     * @param requestCode requestCode while use @startActivityForResult
     */
    public Object open(Context context, int requestCode) {
        return open(context, requestCode, new HLCallback());
    }

    /**
     * Navigation by context、callback and request code.
     *
     * @param context     current context
     * @param requestCode requestCode while use @startActivityForResult
     */
    public Object open(Context context, int requestCode, HLRouterCallback callback) {
        // A null context keeps the one set earlier through setContext.
        if (null != context) {
            this.context = context;
        }
        // Always overwrites requestCode, so -1 here cancels an earlier value.
        this.requestCode = requestCode;
        return HLRouter.open(this, callback);
    }

    /**
     * Navigation by context and callback.
     *
     * @param context  current context
     * @param callback use @HLRouterCallback to handle lost and arrival problem.
     */
    public Object open(Context context, HLRouterCallback callback) {
        return open(context, -1, callback);
    }

    /**
     * Navigation by callback.
     *
     * @param callback use @HLRouterCallback to handle lost and arrival problem.
     */
    public Object open(HLRouterCallback callback) {
        return HLRouter.open(this, callback);
    }

    /**
     * Set which context to navigation.
     *
     * @param context current context
     */
    public HLPostcard setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 设置路由的实际实现类
     *
     * @param clazz class
     */
    public void setDestination(Class<?> clazz) {
        this.destination = clazz;
    }

    /**
     * Set the native route type.
     */
    public HLPostcard setNativeType(RouterNativeType type) {
        this.type = type;
        return this;
    }

    /**
     * Set the query map of the uri parser; each value is converted with toString.
     */
    public HLPostcard setQueryMap(Map<String, Object> queries) {
        // Nothing changes when either is null.
        if (uriParser == null || queries == null) {
            return this;
        }
        Map<String, String> params = new HashMap<>(queries.size());
        for (Map.Entry<String, Object> entry : queries.entrySet()) {
            // A null value throws here; every value must be non-null.
            params.put(entry.getKey(), entry.getValue().toString());
        }
        // Replaces the parser's query map with the converted copy.
        uriParser.setQueryMap(params);
        return this;
    }

    public HLPostcard setRouterType(RouterType type) {
        if (null != uriParser) {
            uriParser.setType(type);
        }
        return this;
    }

    public void setUriParser(HLUriParser uriParser) {
        this.uriParser = uriParser;
    }

    /**
     * Set the intent action.
     *
     * @param value action
     */
    public HLPostcard withAction(String value) {
        action = value;
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value boolean value
     */
    public HLPostcard withBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value Bundle value
     */
    public HLPostcard withBundle(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value byte value
     */
    public HLPostcard withByte(String key, byte value) {
        bundle.putByte(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value byte[] value
     */
    public HLPostcard withByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value char value
     */
    public HLPostcard withChar(String key, char value) {
        bundle.putChar(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value char[] value
     */
    public HLPostcard withCharArray(String key, char[] value) {
        bundle.putCharArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value CharSequence value
     */
    public HLPostcard withCharSequence(String key, CharSequence value) {
        bundle.putCharSequence(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value CharSequence array value
     */
    public HLPostcard withCharSequenceArray(String key, CharSequence[] value) {
        bundle.putCharSequenceArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value ArrayList<CharSequence> value
     */
    public HLPostcard withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        bundle.putCharSequenceArrayList(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value double value
     */
    public HLPostcard withDouble(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    /**
     * Set flags for the navigation.
     *
     * @param flags for @Intent 'flags'
     */
    public HLPostcard withFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value float value
     */
    public HLPostcard withFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value float[] value
     */
    public HLPostcard withFloatArray(String key, float[] value) {
        bundle.putFloatArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value int value
     */
    public HLPostcard withInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value integer value
     */
    public HLPostcard withIntegerArrayList(String key, ArrayList<Integer> value) {
        bundle.putIntegerArrayList(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value long value
     */
    public HLPostcard withLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /**
     * 设置 bundle,用于 context.startActivity 所用
     * Set options compat while using transition animation.
     *
     * @param compat compat
     */
    public HLPostcard withOptionsCompat(ActivityOptionsCompat compat) {
        if (null != compat) {
            // Stored as a bundle for ActivityCompat.startActivity; a null compat leaves the
            // earlier options in place.
            optionsCompat = compat.toBundle();
        }
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value parcelable value
     */
    public HLPostcard withParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value parcelable array value
     */
    public HLPostcard withParcelableArray(String key, Parcelable[] value) {
        bundle.putParcelableArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value parcelable list value
     */
    public HLPostcard withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value serializable value
     */
    public HLPostcard withSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value short value
     */
    public HLPostcard withShort(String key, short value) {
        bundle.putShort(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value short[] value
     */
    public HLPostcard withShortArray(String key, short[] value) {
        bundle.putShortArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value sparse parcelable array value
     */
    public HLPostcard withSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        bundle.putSparseParcelableArray(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value String value
     */
    public HLPostcard withString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * Add carry data.
     *
     * @param key   key
     * @param value String list value
     */
    public HLPostcard withStringArrayList(String key, ArrayList<String> value) {
        bundle.putStringArrayList(key, value);
        return this;
    }

    /**
     * 设置 activity 切换动画,两个值都不为 -1 时生效
     *
     * @param enterAnim A value for 'Activity.overridePendingTransition'
     * @param exitAnim  A value for 'Activity.overridePendingTransition'
     */
    public HLPostcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }
}
