/*
 * Holds one public static final int, dimenIdA, which the compiler inlines at each use.
 */
package app.ui.ids;

public final class DimenIds {
    public static final int dimenIdA = 2131034210;
}
