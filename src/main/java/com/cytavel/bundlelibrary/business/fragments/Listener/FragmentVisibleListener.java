/*
 * Callback pair reporting changes in a fragment's visibility and in its hidden state.
 */
package com.cytavel.bundlelibrary.business.fragments.Listener;

public interface FragmentVisibleListener {
    /**
     * 可见性发生改变时
     */
    void onFragmentVisibleChanged(boolean visible);

    /**
     * 隐藏状态发生改变
     */
    void onFragmentHiddenChanged(boolean hidden);
}
