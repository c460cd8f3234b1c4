// Stand-in for the Ariver map data type (not served): the marker that shows the user's own location.
package com.alibaba.ariver.commonability.map.app.data;

public class LocationMarker extends Marker {
}
