// Stand-in for the wheelview library's (com.contrarywind:wheelview) selection callback.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
