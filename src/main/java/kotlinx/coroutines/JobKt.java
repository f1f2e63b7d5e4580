/*
 * Static Java entry points for Job helpers that forward unchanged to `JobKt__JobKt`. They cancel
 * the Job held in a coroutine context, or check that a context or Job is still active.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.CoroutineContext;

public final class JobKt {
    public static final void cancel(CoroutineContext context, CancellationException cancellationException) {
        JobKt__JobKt.cancel(context, cancellationException);
    }

    /**
     * The int is a bitmask marking which arguments, here the cancellation cause, take their
     * default values.
     */
    public static void cancel$default(CoroutineContext context, CancellationException cancellationException, int i, Object obj) {
        JobKt__JobKt.cancel$default(context, cancellationException, i, obj);
    }

    /**
     * Throws a CancellationException when the context's Job is no longer active.
     */
    public static final void ensureActive(CoroutineContext context) {
        JobKt__JobKt.ensureActive(context);
    }

    public static final void ensureActive(Job job) {
        JobKt__JobKt.ensureActive(job);
    }
}
