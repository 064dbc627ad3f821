// Stand-in for Forge 47 net.minecraftforge.fml.util.ObfuscationReflectionHelper (names are SRG names already)
package net.minecraftforge.fml.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ObfuscationReflectionHelper {
    public static Field findField(Class<?> clazz, String fieldName) {
        try {
            Field f = clazz.getDeclaredField(fieldName);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            // Forge throws its own UnableToFindFieldException here; this stub throws
            // IllegalArgumentException.
            throw new IllegalArgumentException("no field " + fieldName + " in " + clazz.getName(), e);
        }
    }

    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        try {
            Method m = clazz.getDeclaredMethod(methodName, parameterTypes);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException("no method " + methodName + " in " + clazz.getName(), e);
        }
    }
}
