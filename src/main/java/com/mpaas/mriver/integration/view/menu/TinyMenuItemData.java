/*
 * Holds the data for one menu entry. Most fields are filled from JSON through fastjson field names
 * such as "name", "options" and "lineNum", and the rest are set only in code. Identity rests on
 * mid alone: equals and hashCode look at no other field. The copy constructor carries every field
 * over by reference. cloneFromOther copies only the display, action and notice fields, so the
 * target's mid, line, badge and message fields stay as they were.
 */
package com.mpaas.mriver.integration.view.menu;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * Data for menu item.
 */
public class TinyMenuItemData {

    /**
     * Starts at -1 rather than 0. The copy constructor carries it over, but cloneFromOther leaves
     * it alone.
     */
    public long latestMsgTime = -1;

    public int messageCount;

    @JSONField(name = "menuIconUrl")
    public String iconUrl;

    @JSONField(name = "name")
    public String menuName;

    @JSONField(name = "action")
    public String action;

    /**
     * options ，目前我们收到的是JSONObject类型，对它进行String转换，开发者拿到的就是JSONObject转换后的String
     */
    @JSONField(name = "options")
    public String params;

    @JSONField(name = "callback")
    public String callback;

    /**
     *  mid，二级菜单每个item的唯一标记
     */
    @JSONField(name = "mid")
    public String mid;

    /**
     * 小程序可以自定义H5 menu的Icon
     */
    public Drawable h5MenuIcon;

    /**
     * placeholder，小程序能配置的dymanicmenu，<String, String>的map
     */
    @JSONField(name = "placeholder")
    public Map<String, String> placeHolder;

    /**
     * NoticeId，二级菜单用于取消收费小红点提示用
     */
    @JSONField(name = "noticeId")
    public String noticeId;

    @JSONField(name = "superscript")
    public String superscript;

    /**
     * 行标识，1：第一行，2：第二行，默认第一行
     */
    @JSONField(name = "lineNum")
    public int line = 1;

    /**
     * 小红点Type
     */
    public int badgeType;

    /**
     * Copied by reference in the copy constructor, so the copy and its source share this object.
     */
    public Object extra;

    public TinyMenuItemData(String action, String params, String callback, String mid) {
        this.action = action;
        this.params = params;
        this.callback = callback;
        this.mid = mid;
    }

    public TinyMenuItemData() {}

    /**
     * Shallow copy: h5MenuIcon, placeHolder and extra stay shared with source. TinyMenuModalWindow
     * uses this to hand the view model a copy of a tapped item rather than the object stored in
     * the view tag.
     */
    public TinyMenuItemData(TinyMenuItemData source) {
        this.menuName = source.menuName;
        this.iconUrl = source.iconUrl;
        this.badgeType = source.badgeType;
        this.messageCount = source.messageCount;
        this.latestMsgTime = source.latestMsgTime;
        this.action = source.action;
        this.params = source.params;
        this.callback = source.callback;
        this.mid = source.mid;

        this.h5MenuIcon = source.h5MenuIcon;
        this.placeHolder = source.placeHolder;
        this.noticeId = source.noticeId;
        this.superscript = source.superscript;
        this.line = source.line;
        this.extra = source.extra;
    }

    /**
     * Compares only mid through TextUtils.equals. Two items with null mids count as equal, and so
     * do items with the same mid but different names.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof TinyMenuItemData) {
            TinyMenuItemData other = (TinyMenuItemData) o;
            return TextUtils.equals(mid, other.mid);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Must agree with equals. A null or empty mid hashes to 0, so null and "" share a bucket
        // even though TextUtils.equals treats them as different, which is allowed.
        return !TextUtils.isEmpty(mid) ? mid.hashCode() : 0;
    }

    /**
     * Does nothing when other is null. mid is not copied, so equals and hashCode of this item stay
     * the same after the call.
     */
    public void cloneFromOther(TinyMenuItemData other) {
        if (other == null) {
            return;
        }
        this.menuName = other.menuName;
        this.iconUrl = other.iconUrl;
        this.action = other.action;
        this.params = other.params;
        this.callback = other.callback;
        this.noticeId = other.noticeId;
        this.superscript = other.superscript;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMenuName() {
        return menuName;
    }

    public String getAction() {
        return action;
    }

    public String getParams() {
        return params;
    }

    public String getCallback() {
        return callback;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getMid() {
        return mid;
    }
}
