// Stand-in for the Ariver map circle controller (not served): draws the circles of the render data.
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import java.util.ArrayList;
import java.util.List;

public class CircleController extends H5MapController {
    private final List<RVCircle> mCircles = new ArrayList<>();

    public CircleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setCircles(RVAMap map, List<Circle> circles) {
        for (RVCircle circle : mCircles) {
            circle.remove();
        }
        mCircles.clear();
        if (map == null || circles == null) {
            return;
        }
        for (Circle circle : circles) {
            RVCircleOptions options = new RVCircleOptions(map)
                    .center(new RVLatLng(map, circle.latitude, circle.longitude))
                    .radius(circle.radius)
                    .strokeColor(H5MapUtils.convertRGBAColor(circle.color))
                    .fillColor(H5MapUtils.convertRGBAColor(circle.fillColor, 0));
            if (circle.strokeWidth != null) {
                options.strokeWidth(mMapContainer.metricsController.convertDp(circle.strokeWidth));
            }
            RVCircle rvCircle = map.addCircle(options);
            if (rvCircle != null) {
                mCircles.add(rvCircle);
            }
        }
    }
}
