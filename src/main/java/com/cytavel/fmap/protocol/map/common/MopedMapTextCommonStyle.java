/*
 * Text style for map labels: colour list, size, bold range and coloured ranges. Getters never
 * return null. Missing lists come back as new empty lists, and a size of zero or less falls back
 * to 13.
 */
package com.cytavel.fmap.protocol.map.common;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 文本类公共样式
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MopedMapTextCommonStyle {
    /**
     * 文本(text)颜色列表<br>
     * 格式:[文本颜色值1,...,文本颜色值N]<br>
     * 颜色值格式，非透明颜色#RRGGBB，有透明颜色#AARRGGBB（AA表示透明度）<br>
     * 范例:["#FF0000","#00FF00","#0000FF","#00FFFF","#FF00FF","#FFFF00","#00FA9A","#DDA0DD","#FFB6C1"]
     */
    private List<String> colorLists;
    private int textSize;
    /**
     * 加粗文本的起始索引<br>
     * 格式:[加粗起始索引值,结束索引值]<br>
     * 范例:[2,5]表示设置"文本"中的"本"进行加粗
     */
    private List<Integer> boldBounds;
    /**
     * 文本内容中颜色范围值<br>
     * 格式:[begin，end,id,begin，end,id,...]<br>
     * 范例:[2,3,0,2,3,0,...]表示将文本内容中两个字到几个字 按id 从colorLists中取色<br>
     */
    private List<String> colorTextBounds;

    public MopedMapTextCommonStyle() {

    }

    public List<Integer> getBoldBounds() {
        // The empty list made for null is new on each call, so adding to it does not change this
        // style.
        return boldBounds == null ? new ArrayList<>() : boldBounds;
    }

    public List<String> getColorLists() {
        return colorLists == null ? new ArrayList<>() : colorLists;
    }

    public List<String> getColorTextBounds() {
        return colorTextBounds == null ? new ArrayList<>() : colorTextBounds;
    }

    public int getTextSize() {
        // E.g. an unset size of 0 gives 13, while 15 stays 15.
        return textSize <= 0 ? 13 : textSize;
    }
}
