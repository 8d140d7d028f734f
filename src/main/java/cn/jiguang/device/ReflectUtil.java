/*
 * Invokes methods by name through reflection after checking that the target is not null and that
 * the argument array matches the parameter types in length. invokeInstance declares checked
 * exceptions. invokeStatic passes every failure through rethrow, so callers get the original
 * exception without a throws clause. getReflectedString loads a class by name without initializing
 * it at that point and calls one of its declared no-argument methods with a null receiver. It
 * returns the result only when that result is a String, and null otherwise.
 */
package cn.jiguang.device;

import android.app.Application;

import java.lang.reflect.Method;

import app.codec.StringDecoder;
import cn.jiguang.log3.Logger;

public class ReflectUtil {

  public static Object invokeInstance(Object obj, String methodName, Object[] args, Class[] argTypes) throws Exception {
    checkNotNull(obj);
    checkArgCount(argTypes, args);
    // getMethod finds public methods only, including inherited ones, and argTypes must match the
    // declared parameter types exactly.
    return obj.getClass().getMethod(methodName, argTypes).invoke(obj, args);
  }

  public static Object invokeStatic(Class<?> mClass, String methodName, Object[] args, Class[] argsType) {
    try {
      checkNotNull(mClass);
      checkArgCount(argsType, args);
      // For a static method the receiver passed to invoke is ignored.
      return mClass.getMethod(methodName, argsType).invoke(mClass, args);
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }

  }

  public static String getReflectedString() {
    String result = null;
    try {
      Class mClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
      Method method = mClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      method.setAccessible(true);
      Object obj = method.invoke(null);
      if (obj instanceof String) {
        result = (String) obj;
      }
    } catch (Throwable throwable) {
      Logger.notice(StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
    }
    return result;
  }

  public static void checkNotNull(Object obj) throws Exception {
    if (obj == null) {
      throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  public static void checkArgCount(Class<?>[] argTypes, Object[] args) throws Exception {
    // A null array counts as length zero, so null args with null types passes and calls a
    // no-argument method.
    int argCount = (argTypes != null ? argTypes.length : 0);
    int passedCount = (args != null ? args.length : 0);
    if (passedCount != argCount) {
      throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
