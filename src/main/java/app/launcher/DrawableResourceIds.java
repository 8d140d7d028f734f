package app.launcher;

/**
 * 可绘制资源ID类
 */
public final class DrawableResourceIds {
    public static final int ID = 2131230848;
    /** Back arrow of the web page top bar. */
    public static final int backIcon = ID;
}
