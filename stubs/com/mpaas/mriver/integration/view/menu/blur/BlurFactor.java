// Stand-in for the mPaaS blur settings (not served): output size, down-sampling and overlay colour.
package com.mpaas.mriver.integration.view.menu.blur;

public class BlurFactor {
    public int width;
    public int height;
    public int sampling = 1;
    public int color;
}
