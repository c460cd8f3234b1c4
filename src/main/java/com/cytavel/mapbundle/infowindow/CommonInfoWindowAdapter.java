/*
 * Supplies one info-window view for markers, inflated once in the constructor and reused for every
 * marker. Each getInfoWindow call writes that marker's snippet into the same text view and returns
 * it, so the view always shows the most recently requested snippet.
 */
package com.cytavel.mapbundle.infowindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.hello.pet.R;

public class CommonInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    private View view;

    public CommonInfoWindowAdapter(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.view_common_info_window, null);
        infoText = view.findViewById(R.id.tv_show_info);
    }

    TextView infoText;


    @Override
    public View getInfoWindow(final Marker marker) {
        infoText.setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
