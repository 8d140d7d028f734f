/*
 * Holds two string resource IDs as compile-time int constants.
 */
package app.launcher;

/**
 * 字符串资源ID类
 */
public final class StringResourceIds {
    public static final int ID_7F120192 = 2131886482;
    
    public static final int ID_7F1202CA = 2131886794;

}
