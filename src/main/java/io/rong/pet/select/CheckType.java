package io.rong.pet.select;

/**
 * CheckState of Item
 */
public enum CheckType {
    /**
     * Default state; drawn the same as unchecked.
     */
    NONE,
    CHECKED,
    UNCHECKED,  //未选中
    DISABLE  //不可选中
}
