/*
 * Holds a tag name and class name plus optional method names; values are set only through the
 * constructors.
 */
package com.mpaas.mriver.engine.cube;

public class ComponentConfig {
    private String tagName;
    private String className;
    /**
     * Stays null unless the three-argument constructor is used; the array is stored and returned
     * as the same reference.
     */
    private String[] methods;

    public ComponentConfig(String tagName, String className) {
        this.tagName = tagName;
        this.className = className;
    }

    public ComponentConfig(String tagName, String className, String[] methods) {
        this.tagName = tagName;
        this.className = className;
        this.methods = methods;
    }

    public String getClassName() {
        return className;
    }

    public String[] getMethods() {
        return methods;
    }

    public String getTagName() {
        return tagName;
    }
}
