/*
 * Holds fixed integer identifiers for twelve view resources, named only by position. The numbering
 * does not follow the values: VIEW_4 holds the smallest and VIEW_2 the largest.
 */
package app.resources;

public final class ViewResIds {

    public static final int VIEW_1 = 2131362072;
    public static final int VIEW_2 = 2131362491;
    public static final int VIEW_3 = 2131362493;
    public static final int VIEW_4 = 2131362069;
    public static final int VIEW_5 = 2131362487;
    public static final int VIEW_6 = 2131362479;
    public static final int VIEW_7 = 2131362070;
    public static final int VIEW_8 = 2131362071;
    public static final int VIEW_9 = 2131362489;
    public static final int VIEW_10 = 2131362488;
    public static final int VIEW_11 = 2131362483;
    public static final int VIEW_12 = 2131362482;

}
