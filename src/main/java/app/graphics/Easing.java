package app.graphics;

/**
 * Cubic curves that return b at t=0 and b+c at t=d. d must be nonzero.
 */
public final class Easing {

    /**
     * Easing equation function for a cubic (t^3) easing out: decelerating from zero velocity.
     *
     * @param t Current time.
     * @param b Starting value.
     * @param c Change in value.
     * @param d Duration of animation.
     * @return The eased value.
     */
    public static float easeOutCubic(float t, float b, float c, float d) {
        // t becomes t/d−1 in place. For t=5, d=10, c=100, b=0: 100·(−0.125+1)=87.5.
        return c * ((t = t / d - 1) * t * t + 1) + b;
    }

    /**
     * Easing equation function for a cubic (t^3) easing in: accelerating from zero velocity.
     *
     * @param t Current time.
     * @param b Starting value.
     * @param c Change in value.
     * @param d Duration of animation.
     * @return The eased value.
     */
    public static float easeInCubic(float t, float b, float c, float d) {
        return c * (t /= d) * t * t + b;
    }


    /**
     * Easing equation function for a cubic (t^3) easing in/out: acceleration until halfway, then deceleration.
     *
     * @param t Current time.
     * @param b Starting value.
     * @param c Change in value.
     * @param d Duration of animation.
     * @return The eased value.
     */
    public static float easeInOutCubic(float t, float b, float c, float d) {
        // The first half scales t to [0,1) against d/2. The second half shifts t by 2 so the curve
        // ends at b+c.
        if ((t /= d / 2) < 1) return c / 2 * t * t * t + b;
        return c / 2 * ((t -= 2) * t * t + 2) + b;
    }

}
