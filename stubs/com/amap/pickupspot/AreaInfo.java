// Stand-in for the area of the AMap recommend-pickup-spot SDK, which is not served: an area has an
// id and a name; the app's own area kinds extend it.
package com.amap.pickupspot;

public class AreaInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
