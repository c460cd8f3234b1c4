package com.cytavel.mapbundle.cover.anim;

import android.view.animation.Interpolator;

/**
 * Rises during the first fifth of the animation, then stays at 1.
 */
public class AlphaInterpolator implements Interpolator {
    private float exponent = 1.0f;

    @Override
    public float getInterpolation(float t) {
        if(t < 0.2){
            // Stretches the first fifth to 0..1, so t = 0.1 gives input 0.5 and, with exponent 1,
            // alpha 0.25.
            float input = t * 5;
            return exponent == 1.0f ? input * input : (float) Math.pow(input, exponent * 2);
        }else{
            // From t = 0.2 on the value is already 1, so the curve stays continuous.
            return 1.0f;
        }
    }
}
