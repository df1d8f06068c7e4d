/*
 * Passes every input to the wrapped interpolator and returns its value unchanged.
 */
package com.lenovo.lsf.lenovoid.toolbar;

import android.view.animation.Interpolator;

/**
 * Passes every value through the wrapped interpolator.
 */
public class InterpolatorWrapper implements Interpolator {

    private final Interpolator interpolator;

    public InterpolatorWrapper(Interpolator interpolator) {
        // Stored without a null check, so a null interpolator fails only at the first
        // getInterpolation call.
        this.interpolator = interpolator;
    }

    @Override
    public float getInterpolation(float input) {
        return interpolator.getInterpolation(input);
    }
}
