// Stand-in for the wheelview library's (com.contrarywind:wheelview) item source of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
