/*
 * Holds fixed integer identifiers for thirty-six layout resources, named only by position. The
 * numbering says nothing about the values: LAYOUT_13 holds the smallest and LAYOUT_34 the largest.
 * All thirty-six values are distinct.
 */
package app.resources;

public final class LayoutResIds {

    /**
     * These are compile-time constants, so Java inlines them into the classes that read them.
     * Changing a value takes effect only in classes that are recompiled.
     */
    public static final int LAYOUT_1 = 2130969597;
    public static final int LAYOUT_2 = 2130969558;
    public static final int LAYOUT_3 = 2130968591;
    public static final int LAYOUT_4 = 2130969785;
    public static final int LAYOUT_5 = 2130969757;
    public static final int LAYOUT_6 = 2130969769;
    public static final int LAYOUT_7 = 2130969528;
    public static final int LAYOUT_8 = 2130969771;
    public static final int LAYOUT_9 = 2130969758;
    public static final int LAYOUT_10 = 2130969571;
    public static final int LAYOUT_11 = 2130969531;
    public static final int LAYOUT_12 = 2130969575;
    public static final int LAYOUT_13 = 2130968576;
    public static final int LAYOUT_14 = 2130969727;
    public static final int LAYOUT_15 = 2130969559;
    public static final int LAYOUT_16 = 2130969499;
    public static final int LAYOUT_17 = 2130969770;
    public static final int LAYOUT_18 = 2130969767;
    public static final int LAYOUT_19 = 2130969464;
    public static final int LAYOUT_20 = 2130969560;
    public static final int LAYOUT_21 = 2130969752;
    public static final int LAYOUT_22 = 2130969784;
    public static final int LAYOUT_23 = 2130969786;
    public static final int LAYOUT_24 = 2130968579;
    public static final int LAYOUT_25 = 2130969768;
    public static final int LAYOUT_26 = 2130969759;
    public static final int LAYOUT_27 = 2130968583;
    public static final int LAYOUT_28 = 2130969503;
    public static final int LAYOUT_29 = 2130969598;
    public static final int LAYOUT_30 = 2130969501;
    public static final int LAYOUT_31 = 2130969789;
    public static final int LAYOUT_32 = 2130969491;
    public static final int LAYOUT_33 = 2130969702;
    public static final int LAYOUT_34 = 2130969847;
    public static final int LAYOUT_35 = 2130969744;
    public static final int LAYOUT_36 = 2130969465;

}
