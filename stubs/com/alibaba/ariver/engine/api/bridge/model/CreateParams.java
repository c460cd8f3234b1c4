// Stand-in for the Ariver render creation params (not served).
package com.alibaba.ariver.engine.api.bridge.model;

public class CreateParams {
    public boolean useForEmbed;
    /** the size of the view the render goes into, px; 0 when not known */
    public int containerWidth;
    public int containerHeight;
    public Object urlVisitListener;
}
