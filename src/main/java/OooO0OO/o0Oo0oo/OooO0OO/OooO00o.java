package OooO0OO.o0Oo0oo.OooO0OO;

import kotlin.jvm.functions.Function0;

/**
 * Computes a lazy value when it is first read.
 */
public interface OooO00o<R> extends Function0<R> {
}
