/*
 * Maps each LazyThreadSafetyMode ordinal to switch case 1, 2 or 3, filled once by the static
 * initializer; any slot not assigned stays 0.
 */
package OooO0OO;

import kotlin.LazyThreadSafetyMode;

public final class OooOO0 {
    // Switch case index for each initialization mode constant.
    public static final int[] $SwitchMap$kotlin$LazyThreadSafetyMode = new int[LazyThreadSafetyMode.values().length];

    static {
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        $SwitchMap$kotlin$LazyThreadSafetyMode[LazyThreadSafetyMode.NONE.ordinal()] = 3;
    }
}
