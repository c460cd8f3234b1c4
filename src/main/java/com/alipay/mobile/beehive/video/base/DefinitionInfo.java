/*
 * Holds the playback quality options for one video, at most one per quality value when filled
 * through addDefinition, plus two selections: the option shown in the UI and the option actually
 * played. The parsers in DefinitionUtils build it and set both selections, and findDefinition
 * turns a definition name into its quality code before searching the list.
 */
package com.alipay.mobile.beehive.video.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>清晰度信息</p><br>
 *
 */
public class DefinitionInfo {
    
    /**
     * Callers get this same list from getDefinitionList, so sorting or editing it there changes
     * this object; parseHlsInfo sorts it in place.
     */
    private List<Definition> mDefinitionList = new ArrayList<Definition>();// 清晰度列表
    private Definition mShowingDefinition;// 用于UI显示的清晰度
    private Definition mRealDefinition;// 真实播放用的清晰度

    /**
     * 添加清晰度
     */
    public void addDefinition(Definition definition) {
        if (definition != null) {
            // 相同quality的清晰度只保留第一个
            boolean bHasAdded = false;
            // A linear scan, so the first entry with a given quality wins and later duplicates are
            // dropped; a null argument is ignored.
            for (Definition def : mDefinitionList) {
                if (def.quality == definition.quality) {
                    bHasAdded = true;
                    break;
                }
            }
            if (!bHasAdded) {
                mDefinitionList.add(definition);
            }
        }
    }

    /**
     * 根据清晰度取值
     *
     * @param targetDef 清晰度
     * @return 清晰度信息
     */
    public Definition findDefinition(String targetDef) {
        if (TextUtils.isEmpty(targetDef)) {
            return null;
        }
        // For example "SD" becomes 1 and the entry with quality 1 is returned; digit-only or
        // unknown names become -1.
        int targetDefIntValue = DefinitionUtils.defToQualityInt(targetDef);
        if (mDefinitionList != null && mDefinitionList.size() > 0) {
            for (Definition definition : mDefinitionList) {
                if (definition != null && definition.quality == targetDefIntValue) {
                    return definition;
                }
            }
        }
        return null;
    }

    public List<Definition> getDefinitionList() {
        return mDefinitionList;
    }

    /**
     * Stores the given list as is, without the duplicate check that addDefinition applies.
     */
    public void setDefinitionList(List<Definition> definitionList) {
        mDefinitionList = definitionList;
    }

    /**
     * 获取用于UI显示的清晰度
     * @return 当前清晰度
     */
    public Definition getShowingDefinition() {
        return mShowingDefinition;
    }

    /**
     * 设置用于UI显示的清晰度
     */
    public void setShowingDefinition(Definition definition) {
        mShowingDefinition = definition;
    }

    /**
     * 获取真实播放用的清晰度
     * @return 准备播放的清晰度
     */
    public Definition getRealDefinition() {
        return mRealDefinition;
    }

    /**
     * 设置真实播放用的清晰度
     */
    public void setRealDefinition(Definition definition) {
        mRealDefinition = definition;
    }

    @Override
    public String toString() {
        return "DefinitionInfo{" +
                "mDefinitionList=" + mDefinitionList +
                ", mShowingDefinition=" + mShowingDefinition +
                '}';
    }
}
