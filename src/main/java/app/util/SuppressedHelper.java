/*
 * Once, at class initialization, finds the public Throwable method named addSuppressed that takes
 * exactly one Throwable parameter and stores it, leaving the field null if no method matches.
 */
package app.util;

import java.lang.reflect.Method;

public abstract class SuppressedHelper {
    // Throwable.addSuppressed(Throwable) looked up reflectively; null when not available
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        Method method = null;
        for (int i = 0; i < length; i++) {
            Method candidate = methods[i];
            if (candidate.getName().equals("addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                Class cls = null;
                if (parameterTypes.length == 1) {
                    cls = parameterTypes[0];
                }
                // Throwable.class.equals(null) is false, so overloads with any other parameter
                // count are skipped. The break keeps the first match.
                if (Throwable.class.equals(cls)) {
                    method = candidate;
                    break;
                }
            }
        }
        addSuppressedMethod = method;
        int length2 = methods.length;
        for (int i = 0; i < length2 && !methods[i].getName().equals("getSuppressed"); i++) {
        }
    }
}
