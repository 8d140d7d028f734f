/*
 * Each getter asks ActionRouter.getData for a value under a decoded key. It returns that value
 * only when it has the expected type, and otherwise returns a default. Any exception is swallowed.
 * resetConfig makes the same call with a null context and ignores the result.
 */
package cn.jiguang.util2;

import android.content.Context;

import app.codec.StringDecoder;
import cn.jiguang.bridge.ActionRouter;

public class ConfigAccessor {

  public static int getIntConfig(Context context) {
    int result = 0;
    try {
      Object val = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
      // The instanceof test also rules out null, so a missing value or a non-Integer value leaves
      // the default 0.
      if (val != null && val instanceof Integer) {
        result = (int) val;
      }
    } catch (Exception e) {
    }
    return result;
  }

  public static void resetConfig() {
    try {
      // Exceptions are caught and dropped, so callers never learn whether the call succeeded.
      ActionRouter.getData(null, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
    } catch (Exception e) {
    }
  }

  public static String getStringConfig(Context context) {
    String result = "";
    try {
      Object val = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
      // A non-String value falls back to the empty string rather than null, so callers can use the
      // result without a null check.
      if (val != null && val instanceof String) {
        result = (String) val;
      }
    } catch (Exception e) {
    }

    return result;
  }

  public static String getStringConfigAlt(Context context) {
    String result = "";
    try {
      Object val = ActionRouter.getData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
      if (val != null && val instanceof String) {
        result = (String) val;
      }
    } catch (Exception e) {

    }

    return result;
  }
}
