/*
 * Provides a shared quintic ease-out interpolator constant. The static block constructs one
 * instance of each listed interpolator type and keeps none of them.
 */
package app.resources;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class Interpolators {

    static {
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        new AccelerateInterpolator();
        new AccelerateDecelerateInterpolator();
    }

    // Quintic ease-out: (t - 1)^5 + 1
    public static final Interpolator EASE_OUT_QUINT = new Interpolator(){

        @Override
        public float getInterpolation(float input) {
            // The pre-decrement turns input into t - 1 before the five factors are read. Input 0.5
            // gives 1 + (-0.5)^5 = 0.96875, input 0 gives 0 and input 1 gives 1.
            return 1 + (--input) * input * input * input * input;
        }

    };

}
