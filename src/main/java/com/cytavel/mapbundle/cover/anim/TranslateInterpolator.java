package com.cytavel.mapbundle.cover.anim;

import android.view.animation.Interpolator;

/**
 * Inverted spring over the first half of the animation, then stays at 0.
 */
public class TranslateInterpolator implements Interpolator{
    private float period = 0.5f;
    @Override
    public float getInterpolation(float t) {
        if(t < 0.5){
            // Maps the first half to 0..1, so t = 0.25 runs the spring at 0.5.
            float sub = t * 2;
            // One minus the spring, so it starts at 1 and settles toward 0 by t = 0.5.
            return 1 - (float) (Math.pow(2, -10 * sub) * Math.sin((sub - period / 4) * (2 * Math.PI) / period) + 1);
        }else{
            return 0f;
        }
    }
}
