/*
 * Maps progress t to a sine scaled by 2^(-10t), so each swing is smaller and the value settles at
 * 1; at t=0 the sine term is -1, giving 0.
 */
package com.cytavel.mapbundle.cover.anim;

import android.view.animation.Interpolator;

/**
 * Damped oscillation that settles at 1.
 */
public class SpringInterpolator implements Interpolator {
    private float period;

    public SpringInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float t) {
        return (float) (Math.pow(2, -10 * t) * Math.sin((t - period / 4) * (2 * Math.PI) / period) + 1);
    }
}
