package app.launcher;

public final class ResIds {
    public static final int RES_7F0D0034 = 2131558452;
    public static final int RES_7F0D0031 = 2131558449;
    public static final int RES_7F0D0037 = 2131558455;
    public static final int RES_7F0D0032 = 2131558450;
    public static final int RES_7F0D0033 = 2131558451;
    public static final int RES_7F0D0038 = 2131558456;
}
