/*
 * Static Java entry points for the coroutine builders. Each one forwards its arguments unchanged
 * to `BuildersKt__Builders_commonKt`. `launch` starts a coroutine in the given scope and returns
 * its Job. `withContext` runs a block in another context and hands its result back through the
 * continuation.
 */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

public final class BuildersKt {
    public static final Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt__Builders_commonKt.launch(scope, context, start, block);
    }

    /**
     * Following Kotlin's default-argument convention, the int is a bitmask marking which arguments
     * take their default values.
     */
    public static Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj) {
        return BuildersKt__Builders_commonKt.launch$default(scope, context, start, block, i, obj);
    }

    /**
     * Called from Java, this returns either the block's result or the coroutine suspension marker,
     * and in the second case the result arrives later through the continuation.
     */
    public static final <T> Object withContext(CoroutineContext context, Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> continuation) {
        return BuildersKt__Builders_commonKt.withContext(context, block, continuation);
    }
}
