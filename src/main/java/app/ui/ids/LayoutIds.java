package app.ui.ids;

/**
 * Holds two int constants; ItemLayoutBinding inflates the layout identified by layoutItem.
 */
public final class LayoutIds {
    public static final int layoutItem = 2131427357;
    public static final int notificationPairing = 2131427445;
}
