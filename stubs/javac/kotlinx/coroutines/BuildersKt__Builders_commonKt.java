/*
 * Compile-time view of a kotlinx-coroutines-core class, for javac only: the library marks the
 * $default methods that kotlinx/coroutines/BuildersKt.java forwards to as synthetic, and javac
 * resolves no synthetic member. pom.xml puts this folder on javac's source path with
 * -implicit:none, so no class is written from it; the library's own class runs.
 */
package kotlinx.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class BuildersKt__Builders_commonKt {
    /**
     * Native here only to leave out a body; the library implements these methods in Kotlin.
     */
    static native Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block);

    static native Job launch$default(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block, int i, Object obj);

    static native Object withContext(CoroutineContext context, Function2 block, kotlin.coroutines.Continuation continuation);
}
