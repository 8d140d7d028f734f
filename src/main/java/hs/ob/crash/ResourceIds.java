/*
 * Holds string resource ids as int constants; values rise by one per field, except one value
 * between stringId73 and stringId75 has no field. Referencing code inlines these constants, so a
 * changed value needs those users recompiled.
 */
package hs.ob.crash;

public final class ResourceIds {
    public static final int stringId6f = 2131820655;
    public static final int stringId70 = 2131820656;
    public static final int stringId71 = 2131820657;
    public static final int stringId72 = 2131820658;
    public static final int stringId73 = 2131820659;
    public static final int stringId75 = 2131820661;
    public static final int stringId76 = 2131820662;
    public static final int stringId77 = 2131820663;
    public static final int stringId78 = 2131820664;
    public static final int stringId79 = 2131820665;
    public static final int stringId7a = 2131820666;
    public static final int stringId7b = 2131820667;
    public static final int stringId7c = 2131820668;
}
