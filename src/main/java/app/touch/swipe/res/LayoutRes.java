/*
 * Holds a single layout resource id as a constant.
 */
package app.touch.swipe.res;

public final class LayoutRes {

    /**
     * 布局文件
     */
    public static final int itemLayout = 2131558659;
}
