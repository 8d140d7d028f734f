/*
 * Fling physics on a spline. getFlingPosition maps a velocity to a fling distance, and
 * getSplineFlingDistance maps a distance back to the velocity that produces it. Both scale by the
 * system scroll friction and a coefficient that depends on screen density.
 */
package so_p.b_rma.les.les.popup.fling;

import android.content.Context;
import android.view.ViewConfiguration;

public final class FlingCalculator {
    public static final float SCROLL_FRICTION;
    /**
     * Computes to about 2.358, so r/(r-1) is about 1.736 and (r-1)/r about 0.576.
     */
    public static final float DECELERATION_RATE = (float) (Math.log(0.78d) / Math.log(0.9d));

    public float physicalCoeff;

    static {
        SCROLL_FRICTION = ViewConfiguration.getScrollFriction();
    }

    public FlingCalculator(Context context) {
        // density * 160 is the screen dpi; the rest of the product is a fixed scale.
        float dpi = context.getResources().getDisplayMetrics().density * 160.0f * 386.0878f * 0.84f;
        physicalCoeff = dpi;
    }

    public final int getSplineFlingDistance(double d) {
        // Gives fc/0.35 * (d/fc)^((r-1)/r), where fc = friction * coefficient, which inverts
        // getFlingPosition and so yields a velocity for distance d.
        return Math.abs((int) (Math.exp(getSplineFlingDuration(d)) * SCROLL_FRICTION * physicalCoeff / 0.3499999940395355d));
    }

    public final double getSplineDeceleration(int i) {
        // A zero velocity gives log(0) = -infinity, which getFlingPosition turns into a distance
        // of 0.
        return Math.log(Math.abs(i) * 0.35f / (SCROLL_FRICTION * physicalCoeff));
    }

    public final double getSplineFlingDuration(double d) {
        // A distance of 0 gives -infinity here, so getSplineFlingDistance returns 0.
        return (DECELERATION_RATE - 1.0d) * Math.log(d / (SCROLL_FRICTION * physicalCoeff)) / DECELERATION_RATE;
    }

    public final double getFlingPosition(int i) {
        double splineDeceleration = getSplineDeceleration(i);
        float f = DECELERATION_RATE;
        // Gives fc * (0.35|v|/fc)^(r/(r-1)), the distance a fling at velocity i travels.
        return Math.exp(splineDeceleration * (f / (f - 1.0d))) * (SCROLL_FRICTION * physicalCoeff);
    }
}
