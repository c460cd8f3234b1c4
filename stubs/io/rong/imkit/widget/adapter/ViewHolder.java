// Stand-in for RongCloud IMKit 5.x io.rong.imkit.widget.adapter.ViewHolder (SDK not served): the
// row holder of IMKit's lists.
package io.rong.imkit.widget.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
