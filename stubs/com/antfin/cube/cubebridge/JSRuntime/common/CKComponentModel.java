// Stand-in for the Cube engine SDK (not served): a native component the host registers with the engine:
// its tag name and the view class that shows it.
package com.antfin.cube.cubebridge.JSRuntime.common;

public class CKComponentModel {
    private final String name;
    private final Class<?> componentClass;

    public CKComponentModel(String name, Class<?> componentClass) {
        this.name = name;
        this.componentClass = componentClass;
    }

    public String getName() {
        return name;
    }

    public Class<?> getComponentClass() {
        return componentClass;
    }
}
