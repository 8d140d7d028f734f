/*
 * Holds int state codes and one styleable attribute id array. Several names share a value: 0 for
 * IDLE and NONE, 1 for READY and ATTACHED, 2 for PAUSED and STARTED, and so on up to 7. Code that
 * switches on these values treats each such pair as one case.
 */
package app.attribution;

public final class StateConstants {
    public static final int STATE_ATTACHED;
    public static final int[] STYLEABLE_IDS;
    public static final int STATE_PENDING = 3;
    public static final int STATE_IDLE = 0;
    public static final int STATE_ERROR = 6;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_DETACHED = 7;
    public static final int STATE_DESTROYED = 5;
    public static final int STATE_LOADING = 3;
    public static final int STATE_STOPPED = 5;
    public static final int STATE_CANCELLED = 4;
    public static final int STATE_FAILED = 6;
    public static final int STATE_RESUMING = 4;
    public static final int STATE_STARTED = 2;
    public static final int STATE_READY = 1;
    public static final int STATE_NONE = 0;
    public static final int[] EMPTY_IDS = new int[0];

    static {
        // Because it is assigned in the static block, this field is not a compile-time constant,
        // so other classes read it at run time instead of inlining it.
        STATE_ATTACHED = 1;
        // Code that indexes into this array depends on the order of these seven attribute ids.
        STYLEABLE_IDS = new int[]{
                R.attr.extraTexts,
                R.attr.itemHeight,
                R.attr.itemPadding,
                R.attr.itemWidth,
                R.attr.labelSize,
                R.attr.selectedColor,
                R.attr.unselectedColor,
        };
    }
}
