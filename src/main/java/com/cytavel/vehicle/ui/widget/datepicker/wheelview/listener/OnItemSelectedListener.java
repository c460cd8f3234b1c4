package com.cytavel.vehicle.ui.widget.datepicker.wheelview.listener;

/**
 * Told the index of the item that settles in the wheel's centre.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
