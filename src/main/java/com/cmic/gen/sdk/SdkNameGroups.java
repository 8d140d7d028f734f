/*
 * Holds five public string-array constants, each set to an empty array in the static initializer,
 * so iterating any group does nothing.
 */
package com.cmic.gen.sdk;

public class SdkNameGroups {

    public static final String[] groupOne;
    public static final String[] groupTwo;
    public static final String[] groupThree;
    public static final String[] groupFour;
    public static final String[] groupFive;

    static {
        groupFive = new String[]{};
        groupFour = new String[]{};
        groupOne = new String[]{};
        groupTwo = new String[]{};
        groupThree = new String[]{};
    }
}
