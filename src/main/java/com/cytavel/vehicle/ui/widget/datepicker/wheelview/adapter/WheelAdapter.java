package com.cytavel.vehicle.ui.widget.datepicker.wheelview.adapter;

/**
 * Items shown by a wheel: their count, the item at a position and the position of an item.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
