package com.rentatix.sinan.view.useguide.model;

import com.rentatix.sinan.entity.BaseOptionItem;

/**
 * 使用引导的一项
 */
public class UseGuideOptionItem extends BaseOptionItem {
}
