/*
 * Carries the list position fixed at construction and hands it, with the clicked view, to
 * onListItemBtnNoDoubleClick when onNoDoubleClick is called.
 */
package com.cytavel.bundlelibrary.business.view;

import android.view.View;

/**
 * 列表中按钮的防重复点击事件<br/>
 *
 */

public abstract class ListItemBtnNoDoubleClickListener extends NoDoubleClickListener {
    private int position;

    public ListItemBtnNoDoubleClickListener(int position) {
        this.position = position;
    }

    public abstract void onListItemBtnNoDoubleClick(int position, View view);

    @Override
    public void onNoDoubleClick(View view) {
        onListItemBtnNoDoubleClick(position, view);
    }
}
