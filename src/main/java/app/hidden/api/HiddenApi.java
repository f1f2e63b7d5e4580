/*
 * Reflects into VMRuntime to hand the caller's prefixes to setHiddenApiExemptions; any failure is
 * printed and swallowed, so callers get no result.
 */
package app.hidden.api;

import java.lang.reflect.Method;

/**
 * Exempts hidden-API signatures from the runtime's access checks through VMRuntime, which is
 * itself hidden and so reached by reflection.
 */
public final class HiddenApi {

    /**
     * Each prefix matches the signatures that start with it ("L" matches every class). A runtime
     * that refuses the call leaves the checks as they were.
     */
    public static void addExemptions(String... signaturePrefixes) {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getDeclaredMethod("getRuntime").invoke(null);
            Method setExemptions = vmRuntime.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            // The cast passes the array as the one argument; without it, the varargs of invoke
            // would spread its elements as separate arguments.
            setExemptions.invoke(runtime, (Object) signaturePrefixes);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
