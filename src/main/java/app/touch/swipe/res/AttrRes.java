/*
 * Holds an attribute id array together with three mode constants, numbered 0 to 2.
 */
package app.touch.swipe.res;

public final class AttrRes {

    /**
     * 属性在 styleableAttrs 数组中的索引值
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_BOTH = 2;

    /**
     * styleable 的属性id数组
     */
    public static final int[] styleableAttrs = {2130968885, 2130969253, 2130969892};
}
