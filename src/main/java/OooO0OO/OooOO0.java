package OooO0OO;

public final class OooOO0 {
    // Switch case index for each initialization mode constant.
    public static final int[] $SwitchMap$OooO0OO$OooOOOO = new int[OooOOOO.values().length];

    static {
        $SwitchMap$OooO0OO$OooOOOO[OooOOOO.SYNCHRONIZED.ordinal()] = 1;
        $SwitchMap$OooO0OO$OooOOOO[OooOOOO.PUBLICATION.ordinal()] = 2;
        $SwitchMap$OooO0OO$OooOOOO[OooOOOO.NONE.ordinal()] = 3;
    }
}
