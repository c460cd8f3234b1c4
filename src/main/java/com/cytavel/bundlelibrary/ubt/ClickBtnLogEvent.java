/*
 * A button-click log event that stores the button name, page id and optional category, addition,
 * flag, ad-source, utm and up to four attribute pairs, all as strings. Constructors fill the
 * leading fields, and the helpers that return this can be chained onto a new instance. Lombok adds
 * the remaining accessors and an empty constructor, and unknown JSON properties are ignored when
 * reading.
 */
package com.cytavel.bundlelibrary.ubt;

import com.cytavel.corebundle.ubt.LogEvents;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.Data;
import lombok.NoArgsConstructor;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@NoArgsConstructor
public final class ClickBtnLogEvent extends LogEvents {

    /**
     * 按钮名称
     */
    private String buttonName;
    /**
     * 唯一页面标识id
     */
    private String pageId;
    /**
     * Set only by the three- and five-argument constructors or the generated setter; otherwise it
     * stays null.
     */
    private String categoryId;
    /**
     * 广告来源
     */
    private String adSource;
    /**
     * 标识来源类型
     */
    private String flagType;
    /**
     * 标识来源内容
     */
    private String flagValue;
    /**
     * 附加项类型
     */
    private String additionType;
    /**
     * 附加项内容，tuple类型
     */
    private String additionValue;
    /*
     * 广告归因业务统计参数
     * 选填字段
     */
    private String utm_source;
    private String utm_medium;
    private String utm_content;
    private String utm_campaign;
    private String utm_term;
    /**
     * 业务属性，属性类型
     */
    private String attributeType1;
    /**
     * 业务属性，属性值
     */
    private String attributeValue1;
    /**
     * Pairs 2 to 4 follow the same type and value layout as pair 1.
     */
    private String attributeType2;
    private String attributeValue2;
    private String attributeType3;
    private String attributeValue3;
    private String attributeType4;
    private String attributeValue4;

    public ClickBtnLogEvent(String buttonName, String pageId) {
        this.buttonName = buttonName;
        this.pageId = pageId;
    }

    public ClickBtnLogEvent(String buttonName, String pageId, String categoryId) {
        this.buttonName = buttonName;
        this.pageId = pageId;
        this.categoryId = categoryId;
    }

    /**
     * Same as the three-argument form plus an addition pair, which setAddition can later
     * overwrite.
     */
    public ClickBtnLogEvent(String buttonName, String pageId, String categoryId, String additionType, String additionValue) {
        this.buttonName = buttonName;
        this.pageId = pageId;
        this.categoryId = categoryId;
        this.additionType = additionType;
        this.additionValue = additionValue;
    }

    /**
     * Returns this for chaining, e.g. new ClickBtnLogEvent(name,
     * page).andAdSource(src).setFlag(type, value).
     */
    public ClickBtnLogEvent andAdSource(String adSource) {
        this.adSource = adSource;
        return this;
    }

    /**
     * 设置标识
     *
     * @param flagValue flag内容
     */
    public ClickBtnLogEvent setFlag(String flagType,String flagValue) {
        this.flagType = flagType;
        this.flagValue = flagValue;
        return this;
    }

    /**
     * 设置附加项
     */
    public ClickBtnLogEvent setAddition(String additionType) {
        // Changes only the type; an additionValue set earlier stays as it was.
        this.additionType = additionType;
        return this;
    }

    /**
     * 设置附加项
     *
     * @param additionValue 附加项内容
     */
    public ClickBtnLogEvent setAddition(String additionType, String additionValue) {
        this.additionType = additionType;
        this.additionValue = additionValue;
        return this;
    }

    //仅支持最多四个属性
    public void setAttribute1(String type, String value) {
        // These setters return void, so unlike setFlag and setAddition they cannot be chained;
        // each writes its own pair, e.g. setAttribute2 fills attributeType2 and attributeValue2.
        this.attributeType1 = type;
        this.attributeValue1 = value;
    }

    public void setAttribute2(String type, String value) {
        this.attributeType2 = type;
        this.attributeValue2 = value;
    }

    public void setAttribute3(String type, String value) {
        this.attributeType3 = type;
        this.attributeValue3 = value;
    }

    public void setAttribute4(String type, String value) {
        this.attributeType4 = type;
        this.attributeValue4 = value;
    }
}
