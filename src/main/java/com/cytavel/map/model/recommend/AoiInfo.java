package com.cytavel.map.model.recommend;

/**
 * An area of interest around a pickup position: its id, name and outline, the outline as text of
 * "lng lat" pairs separated by commas inside parentheses (for example "POLYGON((lng lat,lng lat))").
 */
public class AoiInfo {
    private final String id;
    private final String name;
    private final String shape;

    public AoiInfo(String id, String name, String shape) {
        this.id = id;
        this.name = name;
        this.shape = shape;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShape() {
        return shape;
    }

    @Override
    public String toString() {
        return "AoiInfo(" + id + "," + name + ")";
    }
}
