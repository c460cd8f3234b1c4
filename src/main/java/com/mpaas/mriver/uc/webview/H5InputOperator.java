package com.mpaas.mriver.uc.webview;

/**
 * operator
 */
public interface H5InputOperator {

    //  自定义键盘点击确定事件
    void onKeyboardConfirm();

    //  如果键盘显示，隐藏键盘，并且设置H5视图大小
    void resizeAndHideKeyboard();
}
