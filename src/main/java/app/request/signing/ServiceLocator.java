/*
 * Calls static methods by class name and method name through reflection. The parameter types are
 * either given explicitly or inferred from the arguments, with boxed numbers, booleans and
 * characters mapped to their primitive types.
 */
package app.request.signing;

import java.lang.reflect.InvocationTargetException;

import app.codec.StringDecoder;

public class ServiceLocator {
    public static Class getPrimitiveClass(Object obj) {
        return obj instanceof Integer ? Integer.TYPE : obj instanceof Float ? Float.TYPE : obj instanceof Double ? Double.TYPE : obj instanceof Long ? Long.TYPE : obj instanceof Short ? Short.TYPE : obj instanceof Boolean ? Boolean.TYPE : obj instanceof Byte ? Byte.TYPE : obj instanceof Character ? Character.TYPE : obj.getClass();
    }

    public static Object invokeStatic(String className, String methodName, Class[] paramTypes, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        // Java varargs pass an empty array, not null, when no arguments are written, so only an
        // explicit null takes the no-argument branch. An empty array looks the method up with
        // paramTypes.
        return args == null ? cls.getMethod(methodName, null).invoke(null, null) : cls.getMethod(methodName, paramTypes).invoke(null, args);
    }

    public static Object invokeStaticAuto(String className, String methodName, Object... args) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?> cls = Class.forName(className);
        if (args == null) {
            return cls.getMethod(methodName, null).invoke(null, null);
        }
        // wrapper arguments are looked up by their primitive types
        Class[] paramTypes = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // A null argument throws NullPointerException at this line.
            paramTypes[i] = isPrimitiveType(args[i]) ? getPrimitiveClass(args[i]) : args[i].getClass();
        }
        return cls.getMethod(methodName, paramTypes).invoke(null, args);
    }

    public static boolean isPrimitiveType(Object obj) {
        try {
            // Reads a public static field from the argument's class and returns whether its Class
            // value is primitive. A class without that field, or a null argument, gives false.
            return ((Class) obj.getClass().getField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(null)).isPrimitive();
        } catch (Exception ignored) {
            return false;
        }
    }
}
