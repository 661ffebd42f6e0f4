package com.veltevio.sdk.util;

/**
 * Calls a public static method by name; null args call the method that takes none.
 */
public class ReflectUtil {
    public static Object invokeMethod(String className, String methodName, Object[] args) throws Exception {
        Class<?>[] types = new Class<?>[args == null ? 0 : args.length];
        for (int i = 0; i < types.length; i++) {
            // Types are the args' runtime classes, so an Integer arg matches only an Integer
            // parameter, not int.
            types[i] = args[i].getClass();
        }
        return Class.forName(className).getMethod(methodName, types).invoke(null, args);
    }
}
