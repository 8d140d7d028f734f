package app.launcher;

/**
 * 杂项资源ID类
 */
public final class MiscResourceIds {
    public static final int ID = 2131099706;
    /** Title color of the web page top bar. */
    public static final int topBarColor = ID;
}
