/*
 * Reflection helpers that look up classes, fields and methods by decoded names. getApplication
 * gets a current instance through getCurrentInstance, which tries a static field first and a
 * static getter second. It then calls a no-argument method on that instance and casts the result
 * to Application. invokeMethod checks its target and that the argument and type arrays have equal
 * length before calling a public method. The lookup methods catch Throwable and return null; three
 * of them log first, while invokeMethod and the check helpers throw instead.
 */
package cn.jiguang.util2;

import android.app.Application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.codec.StringDecoder;
import cn.jiguang.log2.Logger;

public class ReflectHelper {
  public static Application getApplication() {
    try {
      Class cls1 = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Any reflection failure here, including a class or method that cannot be found, is caught
      // below and turns into null.
      Object result = getCurrentInstance();
      Method method = cls1.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      result = method.invoke(result);
      if (result == null) {
        return null;
      }
      // A result that is not an Application throws ClassCastException, which the Throwable catch
      // also turns into null.
      return (Application) result;
    } catch (Throwable e) {

    }
    return null;
  }

  public static Object invokeMethod(Object instance, String methodName, Object[] args, Class[] paramTypes) throws Exception {
    checkNotNull(instance);
    checkArgCount(paramTypes, args);
    Class cl = instance.getClass();
    // getMethod finds only public methods, including inherited ones, and needs the exact parameter
    // types. A null paramTypes array is treated as no parameters.
    Method method = cl.getMethod(methodName, paramTypes);
    return method.invoke(instance, args);
  }

  public static void checkNotNull(Object instance) throws Exception {
    if (instance == null)
      throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  public static void checkArgCount(Class<?>[] paramTypes, Object[] args) throws Exception {
    // Null arrays count as length zero, so (null, null) passes and means a call with no arguments.
    int paramCount = args == null ? 0 : args.length;
    int typesCount = paramTypes == null ? 0 : paramTypes.length;
    if (paramCount != typesCount)
      throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  // Prefers the static field value and falls back to the static getter.
  public static Object getCurrentInstance() {
    Object result = getStaticFieldValue();
    if (result != null) {
      return result;
    }

    return invokeStaticGetter();
  }

  public static String invokeStaticStringMethod() {
    String str;
    try {
      // Passing false for initialize loads the class through Application's class loader without
      // running its static initializer yet.
      Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
      Method m = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      // setAccessible lets the call reach a declared method even if it is not public. A non-String
      // return value becomes null below.
      m.setAccessible(true);

      Object resultObj = m.invoke(null);
      str = resultObj instanceof String ? (String) resultObj : null;
    } catch (Throwable e) {
      Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
      str = null;
    }
    return str;
  }

  public static Object getStaticFieldValue() {
    try {
      Class cls2 = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
      Field field = cls2.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
      field.setAccessible(true);
      // Passing null as the receiver works only for a static field. Otherwise get throws, and the
      // exception is logged and turned into null.
      return field.get(null);
    } catch (Throwable e) {
      Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
      return null;
    }
  }

  public static Object invokeStaticGetter() {
    try {
      Class cls2 = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));

      // getMethod sees only public methods, and invoke(null) further requires that the method be
      // static.
      Method method = cls2.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
      Object result = method.invoke(null);
      return result;
    } catch (Throwable e) {
      Logger.warnRelease2(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
      return null;
    }
  }
}
