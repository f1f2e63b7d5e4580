package app.ui.ids;

/**
 * Holds seven int constants, resourceIdA to resourceIdG, whose values do not rise in declaration
 * order: resourceIdE is larger than resourceIdF.
 */
public final class ResourceIds {
    public static final int resourceIdA = 2131689588;
    public static final int resourceIdB = 2131689590;
    public static final int resourceIdC = 2131689591;
    public static final int resourceIdD = 2131689593;
    public static final int resourceIdE = 2131689601;
    public static final int resourceIdF = 2131689594;
    public static final int resourceIdG = 2131689607;
}
