// Stand-in for the compat package: only the members this app calls.
package compat;

import java.lang.reflect.Method;

public final class ReflectionCache {
    public static Method stopMethodWithReason;
    public static Method stopMethod;

    private ReflectionCache() {
    }
}
