package OooO0OO;

public final class OooOO0O extends OooOOO {

    /**
     * Passes the mode and provider unchanged to OooOOO0.OooO00o.
     */
    public static <T> OooO<T> OooO00o(OooOOOO modeId, OooO0OO.o0Oo0oo.OooO0OO.OooO00o<? extends T> provider) {
        return OooOOO0.OooO00o(modeId, provider);
    }
}
