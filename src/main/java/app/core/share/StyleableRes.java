/*
 * Attribute identifier arrays, plus named index constants that point into them.
 */
package app.core.share;

public final class StyleableRes {
   public static final int[] singleAttrIds = new int[]{2130969966};
   public static final int startIndex = 0;
   public static final int endIndex = 4;
   public static final int sizeIndex = 1;
   public static final int offsetIndex = 0;
   public static final int lengthIndex = 5;
   public static final int colorIndex = 3;
   public static final int textIndex = 2;
   /**
    * The index constants run from 0 to 5, matching the six entries here; singleAttrIds has only
    * one entry, at index 0.
    */
   public static final int[] attrIds = new int[]{2130969955, 2130969956, 2130969957, 2130969958, 2130969959, 2130969960};
}
