package com.rentatix.sinan.view.problemcheck.model;

import com.rentatix.sinan.entity.BaseOptionItem;

/**
 * 问题排查选项：在基类的 guid/名称之外记录是否被选中
 */
public class OptionItem extends BaseOptionItem {

    //是否选中（单选，由视图维护）
    public boolean hasCheck;

    public boolean isHasCheck() {
        return hasCheck;
    }
}
