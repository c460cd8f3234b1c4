// Stand-in for the Ariver render creation params (not served).
package com.alibaba.ariver.engine.api.bridge.model;

public class CreateParams {
    public boolean useForEmbed;
    public Object urlVisitListener;
}
