/*
 * Marker contract on top of the common cover-item operations: icons for the normal, selected and
 * focus states, state switching, and a reset.
 */
package com.cytavel.mapbundle.cover.marker;

import com.cytavel.mapbundle.cover.ICoverItem;

public interface ICoverMarker extends ICoverItem {

    int STATE_NORMAL = 1;//正常状态 可以不设置
    int STATE_SELECTED = 2;//被选中的状态
    int STATE_FOCUS = 3;//需要引起用户注意的状态
    /**
     * setIcons takes no icon for this state.
     */
    int STATE_PRESSED = 4;

    void setIcons(Object normalIcon,Object selectedIcon,Object focusIcon);

    void setState(int state);

    void applyState(int state);

    void showFocusIcon();

    void showNormalIcon();

    void reset();
}
