/*
 * Compile-time view of a kotlinx-coroutines-core class, for javac only: the library marks the
 * $default method that kotlinx/coroutines/JobKt.java forwards to as synthetic, and javac resolves
 * no synthetic member. pom.xml puts this folder on javac's source path with -implicit:none, so no
 * class is written from it; the library's own class runs.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

final class JobKt__JobKt {
    /**
     * Native here only to leave out a body; the library implements these methods in Kotlin.
     */
    static native void cancel(CoroutineContext context, CancellationException cancellationException);

    static native void cancel$default(CoroutineContext context, CancellationException cancellationException, int i, Object obj);

    static native void ensureActive(CoroutineContext context);

    static native void ensureActive(Job job);
}
