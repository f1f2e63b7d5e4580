package OooO0OO;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class OooOOO0 {

    /**
     * Case 1 computes once even across threads, case 2 lets threads compute at once and keeps
     * the first stored value, case 3 takes no lock.
     */
    public static <T> OooO<T> OooO00o(OooOOOO mode, OooO0OO.o0Oo0oo.OooO0OO.OooO00o<? extends T> provider) {
        Lazy<T> lazy;
        switch (OooOO0.$SwitchMap$OooO0OO$OooOOOO[mode.ordinal()]) {
            case 1:
                lazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, provider);
                break;
            case 2:
                lazy = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, provider);
                break;
            case 3:
                lazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, provider);
                break;
            default:
                throw new IllegalArgumentException(String.valueOf(mode));
        }
        return lazy::getValue;
    }
}
