/*
 * Circle overlay whose fill and stroke colors are held as resource ids and resolved through the
 * context whenever options are built or refresh runs. Its group starts as TAG.
 */
package com.cytavel.mapbundle.cover.circle;

import android.content.Context;

import com.amap.api.maps2d.model.CircleOptions;
import com.hello.pet.R;

public class ParkCircleItem extends CoverCircleItem {

    public static final String TAG = "tag_circle_park";
    protected int fillColorRes = R.color.color_90a_B;
    protected int strokeColorRes = R.color.color_B;
    /**
     * Passed as is to the circle options.
     */
    protected int strokeWidth = 0;
    private Context context;

    public ParkCircleItem(Context context) {
        this.context = context;
        type = TAG;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved and applied on the next
     * refresh.
     */
    public void setFillColor(int fillColor) {
        fillColorRes = fillColor;
    }

    public void setStrokeColor(int colorRes) {
        this.strokeColorRes = colorRes;
    }

    @Override
    protected CircleOptions createOptions() {
        CircleOptions options = new CircleOptions();
        options.strokeColor(context.getResources().getColor(strokeColorRes));
        options.strokeWidth(strokeWidth);
        options.fillColor(context.getResources().getColor(fillColorRes));
        return options;
    }

    @Override
    public void refresh() {
        // super.refresh adds the circle on the first call; the lines after it push colors, center
        // and radius onto the circle every time, so setter changes made after drawing show up.
        super.refresh();
        circle.setFillColor(context.getResources().getColor(fillColorRes));
        circle.setStrokeColor(context.getResources().getColor(strokeColorRes));
        circle.setCenter(center);
        circle.setRadius(radius);
    }


}
