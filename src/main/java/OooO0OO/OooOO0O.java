package OooO0OO;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class OooOO0O extends OooOOO {

    /**
     * Passes the mode and provider unchanged to LazyKt.lazy.
     */
    public static <T> Lazy<T> OooO00o(LazyThreadSafetyMode modeId, Function0<? extends T> provider) {
        return LazyKt.lazy(modeId, provider);
    }
}
