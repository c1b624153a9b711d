/*
 * Copies values between two unrelated objects by reflection. copy walks the public methods of the
 * source, propertyOf turns getters into property names, findSetter looks for a matching public
 * setter on the target, and wrap lets primitive and boxed types match each other. Reflection
 * failures and exceptions thrown by getters or setters propagate. Any properties copied before the
 * failure stay set on the target.
 */
package co.vallerel.common.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;

/**
 * Copies bean properties by their getters and setters: a property is copied when the source has
 * getX()/isX() and the target a setX(..) that takes its value.
 */
public class BeanPropertiesUtil {

    /**
     * A null includes list in copy means every property is copied.
     */
    public static void copyProperties(Object source, Object target) throws Exception {
        copy(source, target, null);
    }

    /**
     * Copies only the named properties, e.g. "teamId" for getTeamId()/setTeamId(..).
     */
    public static void copyPropertiesInclude(Object source, Object target, String[] includes) throws Exception {
        copy(source, target, Arrays.asList(includes));
    }

    private static void copy(Object source, Object target, Collection<String> includes) throws Exception {
        // getMethods includes inherited public methods and returns them in no fixed order.
        for (Method getter : source.getClass().getMethods()) {
            String property = propertyOf(getter);
            if (property == null || (includes != null && !includes.contains(property))) {
                continue;
            }
            Method setter = findSetter(target.getClass(), property, getter.getReturnType());
            if (setter == null) {
                continue;
            }
            Object value = getter.invoke(source);
            // null cannot go into a primitive: that property keeps its value
            if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                setter.invoke(target, value);
            }
        }
    }

    /**
     * "teamId" for getTeamId() or isTeamId(); null for anything that is not a getter.
     */
    private static String propertyOf(Method method) {
        // Excluding Object's methods keeps getClass() from being read as a property named "class".
        if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        // "getX" counts for any return type, but "isX" only for boolean or Boolean, so an
        // isCount() returning int gives null.
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        // Only the first letter is lowered: getURL() gives "uRL", which findSetter turns back into
        // setURL.
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static Method findSetter(Class<?> clazz, String property, Class<?> valueType) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : clazz.getMethods()) {
            // Both types are boxed before the check. An int getter therefore matches a setter
            // taking Integer or Number, and an Integer getter matches an int setter. Among
            // overloads, the first match wins.
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())
                    && wrap(method.getParameterTypes()[0]).isAssignableFrom(wrap(valueType))) {
                return method;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        // The only primitive left here is void.
        return Void.class;
    }
}
