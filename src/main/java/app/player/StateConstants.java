package app.player;

public final class StateConstants {
    public static final int STATE_A = 2;
    public static final int STATE_B = 9;
    public static final int STATE_C = 10;
    public static final int STATE_D = 6;
    public static final int STATE_E = 3;
    public static final int STATE_F = 0;
    public static final int STATE_G = 1;
    public static final int STATE_H = 8;
    public static final int STATE_I = 7;
    public static final int STATE_J = 5;
    public static final int STATE_K = 4;
    public static final int[] STATE_ALL = {};
}
