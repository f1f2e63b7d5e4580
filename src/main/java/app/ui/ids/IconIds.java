package app.ui.ids;

/**
 * Holds one int constant, icPairing, inlined by the compiler wherever it is read.
 */
public final class IconIds {
    public static final int icPairing = 2131165292;
}
